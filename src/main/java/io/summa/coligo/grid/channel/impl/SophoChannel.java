/*
 * Manages the lifecycle of one server channel over a shared socket: joining, leaving and pushing
 * messages. The join and leave calls are driven by the enable and disable callbacks. Before
 * joining, join() checks the current settings, then builds the join payload from those settings
 * and API version "1.0". Join results reach internal observers as JOINED or ERROR events. Each
 * push result goes back through the PushCallback given by the caller. Reads and writes of
 * this.channel are not synchronized: join() sets it on the caller's thread, while push() reads it
 * on the executor thread.
 */
package io.summa.coligo.grid.channel.impl;

import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.AnalyticsHelper;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.call.SophoEnableListener;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridChannel;
import io.summa.coligo.grid.channel.SettingsListener;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.SophoJoinParamsMapper;
import io.summa.coligo.grid.model.SophoJoinParams;
import io.summa.coligo.grid.phoenix.Channel;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;
import io.summa.coligo.grid.settings.SettingsState;
import io.summa.coligo.grid.settings.SettingsStateProvider;

import java.io.IOException;

public class SophoChannel extends GridChannel implements SettingsListener,
        SophoEnableListener {
    public static final String CHANNEL_NAME = "Summa.Switch.Api.Sopho";

    /**
     * Sends "phx_leave" only when a channel exists and can push. That push is queued on the
     * executor, so the ERROR event below is emitted at once, before the leave reply arrives.
     */
    private void leave() {
        if (this.channel != null && this.channel.canPush()) {
            push("phx_leave", null, new PushCallback() {
                public void onSuccess() {
                    Log.d(SophoChannel.this.tag, "onSuccess: [ LEAVE ]");
                }

                public void onError(GridError error) {
                    Log.e(SophoChannel.this.tag, "onError: [ LEAVE ] " + error.getErrorMessage());
                }
            });
        }
        // After any leave, observers get an ERROR event. Null settings, or settings whose account
        // has Sopho, produce "11802"; every other case produces "11801".
        SettingsState settingsState = SettingsStateProvider.INSTANCE.getSettings();
        if (settingsState == null || settingsState.hasAccountWithSopho()) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, "11802"));
        } else {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, "11801"));
        }
    }

    /**
     * Expects settings that join() has already checked. If no socket is available, observers get
     * ERROR with getErrorCode() ("10300") and this.channel stays as it was.
     */
    private void join(SettingsState settingsState) {
        Log.v(this.tag, "We are about to channel [ JOIN ]: " + getName());
        SophoJoinParams params = SophoJoinParamsMapper.mapSettingsToParams(settingsState, getChannelApiVersion());
        Socket socket = this.socketProvider.obtain();
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(this.tag, "Socket is null.");
            return;
        }
        // Replaces any earlier channel reference with a new channel, created with the mapped
        // parameters as its join payload.
        this.channel = socket.chan(getName(), SophoJoinParamsMapper.mapParamsToJsonNode(params));
        try {
            // An "ok" reply sends JOINED with no data and then records a call metric from the
            // reply envelope. An "error" reply passes the envelope through ErrorBuilder.transform,
            // so the server's error details reach observers.
            this.channel.join().receive("ok", new IMessageCallback() {
                public void onMessage(Envelope envelope) {
                    Log.d(SophoChannel.this.tag, "onMessage() called with: envelope = [" + envelope.toString() + "]");
                    SophoChannel.this.notifyInternalObservers(ChannelEvent.JOINED, new Object[0]);
                    AnalyticsHelper.performCallMetricOnSophoJoin(envelope);
                }
            }).receive("error", new IMessageCallback() {
                public void onMessage(Envelope envelope) {
                    Log.d(SophoChannel.this.tag, "onMessage: join error " + envelope.toString());
                    SophoChannel.this.notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.transform(envelope));
                }
            });
        } catch (IOException e) {
            // IOException and IllegalStateException both map to the I/O code "10301".
            Log.d(this.tag, "register: join io exception", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        } catch (IllegalStateException e) {
            Log.d(this.tag, "register: join io exception", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    /**
     * Maps the settings held at the time of each call, so two calls can return different
     * parameters. Unlike join(), it passes the settings on without a null check.
     */
    public SophoJoinParams getSophoJoinParams() {
        return SophoJoinParamsMapper.mapSettingsToParams(SettingsStateProvider.INSTANCE.getSettings(),
                getChannelApiVersion());
    }

    /**
     * Joins only when settings exist, the softphone endpoint is non-empty and the account has
     * Sopho. For example, an endpoint of "" fails TextUtils.isEmpty and yields ERROR "11801".
     */
    public void join() {
        SettingsState settingsState = SettingsStateProvider.INSTANCE.getSettings();
        if (settingsState == null || settingsState.getValue(SettingsState.SOFTPHONE_ENDPOINT) == null
                || TextUtils.isEmpty(settingsState.getValue(SettingsState.SOFTPHONE_ENDPOINT)) || !settingsState.hasAccountWithSopho()) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, "11801"));
        } else {
            join(settingsState);
        }
    }

    public void onJobTitleUpdateError(String errorMessage) {
    }

    public void onJobTitleUpdated(String jobTitle) {
    }

    public void onPresenceUpdateError(boolean isOnline) {
    }

    public void onPresenceUpdated(boolean isOnline) {
    }

    public void onSettingsReceived(SettingsState state) {
        // Only logs the settings; receiving new settings does not trigger a join.
        Log.d(this.tag, "onSettingsReceived() called with: settingsState = [" + state + "]");
    }

    /**
     * Returns at once and does the work on the executor. The callback therefore runs on the
     * executor thread or from a reply handler. The channel is read when the task runs, not when
     * push is called.
     */
    public void push(final String event, final JsonNode payload, final PushCallback callback) {
        Log.v(this.tag, "We are about to channel [ PUSH ]: " + this);
        this.executor.execute(new Runnable() {
            public void run() {
                // A missing channel and a channel that cannot push both report getErrorCode();
                // only an IOException reports getIoErrorCode().
                if (SophoChannel.this.channel == null) {
                    Log.w(SophoChannel.this.tag, "channel = [ null ]");
                    callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, SophoChannel.this.getErrorCode()));
                } else if (SophoChannel.this.channel.canPush()) {
                    Log.d(SophoChannel.this.tag, "push() called with: command = [" + event + "], node = [" + payload + "], callback = [" + callback + "]");
                    try {
                        if (payload != null) {
                            Log.d(SophoChannel.this.tag, "push() called with: = [" + payload.toString() + "]");
                        }
                        // A successful reply calls onSuccess() without the envelope, so this
                        // channel does not pass reply data to the caller.
                        SophoChannel.this.channel.push(event, payload).receive("ok", new IMessageCallback() {
                            public void onMessage(Envelope envelope) {
                                Log.d(SophoChannel.this.tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                                callback.onSuccess();
                            }
                        }).receive("error", new IMessageCallback() {
                            public void onMessage(Envelope envelope) {
                                Log.e(SophoChannel.this.tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                                callback.onError(ErrorBuilder.transform(envelope));
                            }
                        });
                    } catch (IOException ioException) {
                        Log.e(SophoChannel.this.tag, "push() called with: call ioException", ioException);
                        callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, SophoChannel.this.getIoErrorCode()));
                    }
                } else {
                    Log.e(SophoChannel.this.tag, "push() canPush = [" + SophoChannel.this.channel.canPush() + "]");
                    callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, SophoChannel.this.getErrorCode()));
                }
            }
        });
    }

    /**
     * Enabling runs the full checked join; disabling runs leave(), which ends with an ERROR event.
     */
    public void onSophoEnable() {
        join();
    }

    public void onSophoDisable() {
        leave();
    }

    /**
     * Sent as the version in the join payload built by SophoJoinParamsMapper.
     */
    public String getChannelApiVersion() {
        return "1.0";
    }

    protected String getErrorCode() {
        return "10300";
    }

    protected String getIoErrorCode() {
        return "10301";
    }

    public String getName() {
        return CHANNEL_NAME;
    }
}
