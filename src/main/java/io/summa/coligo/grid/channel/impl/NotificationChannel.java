/*
 * Notification channel client: join opens the channel on the shared socket with the inherited join
 * payload and reports JOINED or ERROR to internal observers, and push sends one event and reports
 * the reply to a per-call callback. Push relies on the channel field set by join, so before that,
 * or when the channel cannot push, the callback gets an immediate error and nothing is sent.
 * Callbacks that implement EnvelopeCallback get the raw reply envelope on both success and error,
 * while plain PushCallbacks get a transformed GridError on error.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

public class NotificationChannel extends GridAuthChannel {

    public static final String CHANNEL_NAME = "Summa.User.Api.Notification";
    /**
     * Log tag used only by the join exception log; every other log call uses the inherited tag.
     */
    public static final String TAG = "NotificationChannel";

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        // A null socket abandons the join and reports an ERROR event with the generic channel
        // code.
        Socket socket = socketProvider.obtain();
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(tag, "Socket is null.");
            return;
        }
        // Sets the field that push checks before sending.
        channel = socket.chan(getName(), getJoinPayload());
        try {
            channel.join()
                    .receive("ok", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            Log.d(tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                            notifyInternalObservers(ChannelEvent.JOINED);
                        }
                    })
                    .receive("error", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.transform(envelope));
                        }
                    });
        } catch (IOException | IllegalStateException e) {
            // Exceptions raised while joining are turned into an ERROR event with the IO error
            // code, not rethrown.
            Log.e(TAG, "join: ", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public void push(final String event, JsonNode payload, final PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        Log.v(tag, "We are about to channel [ PUSH ]: " + this);
        // The null channel is tested before canPush so that canPush is never called on null.
        // Either failure reports the generic code through the callback.
        if (channel == null) {
            Log.w(tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        } else if (!channel.canPush()) {
            Log.e(tag, "push() canPush = [" + channel.canPush() + "]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        } else {
            Log.d(tag, "push() called with: command = [" + event + "], node = [" + payload + "], callback = [" + callback + "]");
            try {
                Log.d(tag, "push() called with: = [" + payload.toString() + "]");
                channel.push(event, payload)
                        .receive("ok", new IMessageCallback() {
                            @Override
                            public void onMessage(Envelope envelope) {
                                Log.d(tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                                // On success, envelope-aware callbacks receive the reply itself,
                                // and all others get the no-argument onSuccess.
                                if (callback instanceof EnvelopeCallback) {
                                    ((EnvelopeCallback) callback).onSuccess(envelope);
                                } else {
                                    callback.onSuccess();
                                }
                            }
                        })
                        .receive("error", new IMessageCallback() {
                            @Override
                            public void onMessage(Envelope envelope) {
                                Log.e(tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                                // Unlike the drive channel, the error path also hands
                                // envelope-aware callbacks the raw envelope, leaving its
                                // interpretation to them instead of ErrorBuilder.transform.
                                if (callback instanceof EnvelopeCallback) {
                                    ((EnvelopeCallback) callback).onError(envelope);
                                } else {
                                    callback.onError(ErrorBuilder.transform(envelope));
                                }
                            }
                        });
            } catch (IOException e) {
                // Send failures reach the callback with the IO error code.
                Log.e(tag, "push() called with: call ioException", e);
                callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
            }

        }
    }

    @Override
    public String getChannelApiVersion() {
        return "1.0";
    }

    @Override
    protected String getErrorCode() {
        return "11700";
    }

    @Override
    protected String getIoErrorCode() {
        return "11701";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
