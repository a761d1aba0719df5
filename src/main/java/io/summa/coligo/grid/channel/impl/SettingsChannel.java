/*
 * Joins the user settings channel, keeps the settings stored in SettingsStateProvider in step with
 * what the server sends, and reports them to internal observers. join() opens the channel and
 * registers handlers for the settings_list and no_diff server events before it sends the join
 * request. JOINED is not sent from the join reply; it comes only from those handlers. A
 * settings_list replaces the stored settings by deleting, then inserting; a no_diff re-reads what
 * is stored. On success, both paths end in the no-argument notifyInternalObservers(), which may
 * emit JOINED depending on the connection state and always emits SETTINGS_STATE. Provider and join
 * failures become ERROR events, and push() sends each reply to the PushCallback.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.ConnectionManager;
import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.ChannelListener;
import io.summa.coligo.grid.channel.GridChannel;
import io.summa.coligo.grid.channel.SettingsEvent;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.mapper.CommonJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;
import io.summa.coligo.grid.settings.SettingsMapper;
import io.summa.coligo.grid.settings.SettingsState;
import io.summa.coligo.grid.settings.SettingsStateProvider;
import io.summa.coligo.grid.settings.SettingsStateProviderCallback;

import java.io.IOException;

public class SettingsChannel extends GridChannel {

    /**
     * Server event name. Its handler replaces the stored settings with the payload.
     */
    public static final String ON_SETTINGS_LIST = "settings_list";
    /**
     * Server event name. Its handler leaves the stored settings as they are and re-reads them.
     */
    public static final String ON_SETTINGS_NO_DIFF = "no_diff";
    public static final String ON_SETTINGS_DIFF = "settings_diff";
    public static final String ON_SETTINGS_STATE = "settings_state";
    /**
     * Returned by getName(), so this is the topic passed to socket.chan().
     */
    public static final String CHANNEL_NAME = "Summa.User.Api.Settings";

    // The channel reports JOINED only once settings state is available, and only while not yet connected.
    private void notifyInternalObservers() {
        // The connection state comes from the inherited dependency lookup. A null result
        // suppresses JOINED just as CONNECTED does, so a join that finds CONNECTED only refreshes
        // SETTINGS_STATE.
        ConnectionManager.ConnState connState = (ConnectionManager.ConnState) getDependency(ConnectionManager.ConnState.class);

        if (connState != null && connState != ConnectionManager.ConnState.CONNECTED) {
            notifyInternalObservers(ChannelEvent.JOINED);
        }

        // SETTINGS_STATE is sent in every case, after any JOINED. It carries settings read from
        // the provider at this moment, not the value handed to the provider callback.
        notifyInternalObservers(SettingsEvent.SETTINGS_STATE, getSettingsState());
    }

    /**
     * Must run after this.channel is assigned, since it dereferences the channel to attach the two
     * event handlers. join() calls it just after socket.chan().
     */
    private void registerStateApi() {
        this.channel.on(
                ON_SETTINGS_LIST, new IMessageCallback() {
                    @Override
                    public void onMessage(Envelope envelope) {
                        Log.d(tag, "ON_SETTINGS_LIST called with: envelope = [" + envelope + "]");
                        // The payload is mapped once, before the delete starts, and the nested
                        // callbacks insert this same snapshot.
                        final SettingsState updateSettingsState = SettingsMapper.MAP.fromJson(envelope.getPayload());
                        // If the delete fails, nothing is inserted and an ERROR is sent instead of
                        // JOINED.
                        SettingsStateProvider.INSTANCE.deleteSettings(new SettingsStateProviderCallback() {
                            @Override
                            public void onError() {
                                Log.e(tag, "onError: failed to delete settings state");
                                notifyInternalObservers(
                                        ChannelEvent.ERROR,
                                        ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode())
                                );
                            }

                            @Override
                            public void onSuccess(SettingsState settingsState) {
                                // The insert runs only after the delete reports success.
                                SettingsStateProvider.INSTANCE.insertSettings(updateSettingsState, new SettingsStateProviderCallback() {
                                    @Override
                                    public void onError() {
                                        // This runs inside the provider callback, long after
                                        // join() returned, so the failure is sent as an ERROR.
                                        Log.e(tag, "onError: failed to insert settings state");
                                        notifyInternalObservers(
                                                ChannelEvent.ERROR,
                                                ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode())
                                        );
                                    }

                                    @Override
                                    public void onSuccess(SettingsState settingsState) {
                                        // The inserted state passed in here is not used; the
                                        // no-argument overload reads the settings again through
                                        // getSettingsState().
                                        notifyInternalObservers();
                                    }
                                });
                            }

                        });
                    }
                }
        );

        this.channel.on(
                ON_SETTINGS_NO_DIFF, new IMessageCallback() {
                    @Override
                    public void onMessage(Envelope envelope) {
                        Log.d(tag, "ON_SETTINGS_NO_DIFF called with: envelope = [" + envelope + "]");
                        // Nothing is stored on no_diff. The existing settings are read and
                        // observers notified. A read failure logs and sends ERROR instead of JOINED.
                        SettingsStateProvider.INSTANCE.getSettings(new SettingsStateProviderCallback() {
                            @Override
                            public void onError() {
                                Log.e(tag, "onError: failed to fetch settings on no diff");
                                notifyInternalObservers(
                                        ChannelEvent.ERROR,
                                        ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode())
                                );
                            }

                            @Override
                            public void onSuccess(SettingsState settingsState) {
                                // On success the same notify path as settings_list runs, so a
                                // no_diff reply can also lead to JOINED.
                                notifyInternalObservers();
                            }
                        });
                    }
                }
        );
    }

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        final Socket socket = socketProvider.obtain();
        // With no socket, observers get ERROR with getErrorCode(); no channel is created and no
        // handlers are registered.
        if (socket == null) {
            notifyInternalObservers(
                    ChannelEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode())
            );

            Log.e(tag, "Socket is null.");
            return;
        }

        // Built from getChannelApiVersion(), which gives "1.0" here.
        CommonJoinParams params = new CommonJoinParams(getChannelApiVersion());

        try {
            // Channel creation sits inside the try, so an IllegalStateException from chan() or
            // from registering the handlers also becomes ERROR with the I/O code.
            this.channel = socket.chan(
                    getName(),
                    CommonJoinParamsMapper.MAP.toJson(params)
            );
            // The handlers are attached before join() is sent, so settings events that follow the
            // join find a listener. Without them JOINED would never be emitted.
            registerStateApi();

            this.channel.join()
                    .receive(
                            "ok",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    // The ok reply only logs. JOINED comes later, from the
                                    // settings_list or the no_diff handler.
                                    Log.d(tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                                }
                            }
                    )
                    .receive(
                            "error",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    // A join error reply is converted by ErrorBuilder.transform
                                    // and reported as ERROR.
                                    notifyInternalObservers(
                                            ChannelEvent.ERROR,
                                            ErrorBuilder.transform(envelope)
                                    );
                                }
                            }
                    );
        } catch (IOException | IllegalStateException e) {
            Log.e(tag, "join exception: ", e);
            notifyInternalObservers(
                    ChannelEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode())
            );
        }
    }

    @Override
    public void push(final String command, final JsonNode node, final PushCallback callback) {
        // Without a channel from an earlier join, the callback gets an error with getErrorCode()
        // and nothing is sent.
        if (this.channel == null) {
            Log.w(tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            return;
        }

        // A channel that exists but cannot push is rejected with the same code.
        if (!this.channel.canPush()) {
            Log.e(tag, "push() canPush = [" + this.channel.canPush() + "]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            return;
        }
        Log.d(tag, "push() called with: command = [" + command + "], node = [" + node + "], callback = [" + callback + "]");

        try {
            Log.d(tag, "push() called with: = [" + node.toString() + "]");
            this.channel.push(command, node)
                    .receive(
                            "ok",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                                    // Only the plain PushCallback methods are used, so an
                                    // EnvelopeCallback does not receive the reply envelope here.
                                    callback.onSuccess();
                                }
                            })
                    .receive(
                            "error",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.e(tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                                    // An error reply reaches the callback as an error converted by
                                    // ErrorBuilder.
                                    callback.onError(ErrorBuilder.transform(envelope));
                                }
                            }
                    );
        } catch (IOException e) {
            // Only IOException is caught; it reaches the callback with the I/O code.
            Log.e(tag, "push() called with: call ioException", e);
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public String getChannelApiVersion() {
        // Placed in the CommonJoinParams join payload.
        return "1.0";
    }

    @Override
    protected void handleEvent(ChannelEvent event, ChannelListener listener, Object[] args) {
        // Delegates unchanged, so events are delivered exactly as GridChannel delivers them.
        super.handleEvent(event, listener, args);
    }

    public SettingsState getSettingsState() {
        // Read from SettingsStateProvider on each call; the SETTINGS_STATE event carries this
        // value.
        return SettingsStateProvider.INSTANCE.getSettings();
    }

    @Override
    public void onError(GridError error) {
        Log.d(tag, "onError() called with: error = [" + error + "]");
        // The given error is forwarded unchanged to internal observers as an ERROR event.
        notifyInternalObservers(ChannelEvent.ERROR, error);
    }

    @Override
    protected String getErrorCode() {
        // Used for a missing socket, a null channel, a channel that cannot push, and failed
        // settings delete, insert or read.
        return "10200";
    }

    @Override
    protected String getIoErrorCode() {
        // Used when join() or push() throws while sending.
        return "10201";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }

}
