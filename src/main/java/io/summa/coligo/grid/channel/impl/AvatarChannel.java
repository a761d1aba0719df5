/*
 * Joins the user avatar channel and, once the server accepts the join, downloads the avatar link
 * data and stores it in the AvatarProvider cache before reporting JOINED to internal observers.
 * Its push runs on the calling thread, not on an executor, and sends the reply envelope to
 * EnvelopeCallback callers and a plain success or GridError to other PushCallbacks. Public methods
 * use that push to delete the avatar and to request an upload link, which is written into the
 * cache by insert or update depending on whether the cached avatar has any fields. Reading the
 * avatar only asks AvatarProvider.INSTANCE, with no request to the server.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.avatar.Avatar;
import io.summa.coligo.grid.avatar.AvatarJoinParams;
import io.summa.coligo.grid.avatar.AvatarMapper;
import io.summa.coligo.grid.avatar.AvatarProvider;
import io.summa.coligo.grid.avatar.AvatarProviderCallback;
import io.summa.coligo.grid.base.Callback;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.mapper.CommonJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

/**
 * Grid channel implementation for the AvatarChannel
 * that extends {@link GridAuthChannel}.
 * <p>This channel is used to get the user avatar data from the Grid backend service.<p/>
 */
public class AvatarChannel extends GridAuthChannel {
    /**
     * Topic name used by join via getName.
     */
    private static final String CHANNEL_NAME = "Summa.User.Api.Avatar";

    /**
     * Chains four steps and reports only at the end: request the download link, delete the cached
     * avatar, map the reply payload into a new Avatar, insert it. JOINED is therefore sent only
     * once the cache holds the fresh avatar; a failure at any step sends ERROR instead, and JOINED
     * is not sent.
     */
    private void fetchAvatar() {
        push("get_avatar_download_link", AvatarMapper.mapAvatarDownloadLink(), new EnvelopeCallback() {
            @Override
            public void onError(GridError error) {
                Log.e(tag, "onError: " + error.toString());
                notifyInternalObservers(ChannelEvent.ERROR,
                        ErrorBuilder.build(ErrorType.SERVER_ERROR, "11002"));
                LogNonFatalsHelper.log(AvatarChannel.class, "fetchAvatar",
                        new IllegalStateException("Avatar download failed."));
            }

            @Override
            public void onSuccess(final Envelope envelope) {

                // The cached avatar is deleted first and the download result is inserted only
                // after deletion succeeds; the avatar this callback receives is not used.
                AvatarProvider.INSTANCE.deleteAvatar(new AvatarProviderCallback() {

                    @Override
                    public void onError() {
                        Log.e(tag, "onError: check, should never error");
                        notifyInternalObservers(ChannelEvent.ERROR,
                                ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11002"));
                    }

                    @Override
                    public void onSuccess(Avatar avatar) {
                        // null is passed where getUploadAvatar passes the cached avatar, since the
                        // cache was just cleared.
                        Avatar avatarToInsert = AvatarMapper.mapDownloadEnvelopeToAvatar(null, envelope.getPayload());

                        AvatarProvider.INSTANCE.insertAvatar(avatarToInsert, new AvatarProviderCallback() {
                            @Override
                            public void onError() {
                                notifyInternalObservers(ChannelEvent.ERROR,
                                        ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11002"));
                                LogNonFatalsHelper.log(AvatarChannel.class, "fetchAvatar",
                                        new IllegalStateException("Avatar download failed."));
                            }

                            @Override
                            public void onSuccess(Avatar avatar) {
                                // This is the only place JOINED is sent for this channel; join's
                                // own ok reply only starts fetchAvatar.
                                notifyInternalObservers(ChannelEvent.JOINED);
                            }
                        });
                    }
                });


            }

            @Override
            public void onError(Envelope envelope) {
                // A server error reply to the link request is transformed into a GridError for
                // observers and also logged as a non-fatal.
                notifyInternalObservers(ChannelEvent.ERROR,
                        ErrorBuilder.transform(envelope));
                LogNonFatalsHelper.log(AvatarChannel.class, "fetchAvatar",
                        new IllegalStateException("Avatar download failed."));
            }
        });
    }

    /**
     * Used to delete the user avatar.
     * <p>
     * It requests the deletion of the avatar from the Grid backend.
     *
     * @param callback to get the result of the operation.
     */
    public void deleteAvatar(final Callback callback) {
        Log.d(tag, "deleteAvatar() called");
        // Uses a plain PushCallback, so push reports success without the envelope; the GridError
        // on failure is logged and the caller's Callback gets only onError. The cached avatar in
        // AvatarProvider is not changed here.
        push("avatar_delete", AvatarMapper.mapAvatarDeleteLink(), new PushCallback() {
            @Override
            public void onError(GridError gridError) {
                Log.w(tag, "onError: " + gridError.toString());
                callback.onError();
            }

            @Override
            public void onSuccess() {
                callback.onSuccess();
            }
        });
    }

    /**
     * Used to get the cached {@link Avatar} object.
     *
     * @return the avatar held by {@link AvatarProvider}.
     */
    public Avatar getAvatar() {
        // Returns whatever the cache holds without contacting the server; after a successful join
        // this is the avatar stored by fetchAvatar.
        return AvatarProvider.INSTANCE.getAvatar();
    }

    /**
     * Getter for an upload avatar.
     * It requests the upload link from Grid and stores it in the {@link AvatarProvider},
     * then it returns the resulting {@link Avatar}.
     *
     * @param callback to get the result of the operation.
     */
    public void getUploadAvatar(final AvatarProviderCallback callback) {
        // The upload-link reply is kept and merged with the cached avatar once the cache read
        // completes.
        push("get_avatar_upload_link", AvatarMapper.mapAvatarUploadLink(), new EnvelopeCallback() {
            @Override
            public void onError(GridError error) {
                Log.w(tag, "onError: " + error.toString());
                // Push-level failures and server error replies both reach the caller as a bare
                // onError with no detail.
                callback.onError();
            }

            @Override
            public void onSuccess(final Envelope envelope) {
                AvatarProvider.INSTANCE.getAvatar(new AvatarProviderCallback() {

                    // A failed cache read is logged and reported to the caller's callback.
                    @Override
                    public void onError() {
                        Log.e(tag, "onError: check, should never error");
                        callback.onError();
                    }

                    @Override
                    public void onSuccess(Avatar avatar) {

                        // Emptiness is read from the cached avatar before the upload payload is
                        // mapped onto it, and it picks the write. For example, a cached avatar
                        // whose getFields() is empty leads to insertAvatar; one with at least one
                        // field leads to updateAvatar.
                        boolean isEmpty = avatar.getFields().isEmpty();

                        Avatar newAvatar = AvatarMapper.mapUploadEnvelopeToAvatar(avatar, envelope.getPayload());

                        if (isEmpty) {

                            AvatarProvider.INSTANCE.insertAvatar(newAvatar, new AvatarProviderCallback() {
                                @Override
                                public void onError() {
                                    callback.onError();
                                }

                                @Override
                                public void onSuccess(Avatar avatar) {
                                    // The caller gets the avatar returned by the provider's write,
                                    // not newAvatar directly.
                                    callback.onSuccess(avatar);
                                }
                            });

                        } else {

                            AvatarProvider.INSTANCE.updateAvatar(newAvatar, new AvatarProviderCallback() {
                                @Override
                                public void onError() {
                                    callback.onError();
                                }

                                @Override
                                public void onSuccess(Avatar avatar) {
                                    callback.onSuccess(avatar);
                                }
                            });
                        }


                    }
                });
            }

            @Override
            public void onError(Envelope envelope) {
                callback.onError();
            }
        });
    }

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        Socket socket = socketProvider.obtain();
        // A missing socket gives CHANNEL_ERROR 11000 and no join is attempted.
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(tag, "Socket is null.");
            return;
        }
        // Join params come from AvatarJoinParams through CommonJoinParamsMapper, unlike the empty
        // params used by the other channels here.
        AvatarJoinParams params = new AvatarJoinParams(getChannelApiVersion());
        channel = socket.chan(getName(), CommonJoinParamsMapper.MAP.toJson(params));
        try {
            channel.join()
                    .receive("ok", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            // An accepted join does not notify observers yet; fetchAvatar sends
                            // JOINED or ERROR when the cache update ends.
                            fetchAvatar();
                        }
                    })
                    .receive("error", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            // A rejected join is reported as SERVER_ERROR with this channel's code
                            // 11000, not with the server's transformed error.
                            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.SERVER_ERROR, getErrorCode()));
                        }
                    });
        } catch (IOException | IllegalStateException e) {
            Log.e(tag, "join: ", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public void push(final String event, final JsonNode payload,
                     final PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        // Unlike the other channels here, this push runs entirely on the caller's thread without
        // executor, so the null and canPush failures are reported through callback before push
        // returns.
        Log.d(tag, "push() called with: command = [" + event + "], node = [" + payload + "], callback = [" + callback + "]");
        if (channel == null) {
            Log.w(tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR,
                    getErrorCode()));
            return;
        }
        if (!channel.canPush()) {
            Log.e(tag, "push() canPush = [" + channel.canPush() + "]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR,
                    getErrorCode()));
            return;
        }
        try {
            Log.d(tag, "push() called with: = [" + payload.toString() + "]");
            channel.push(event, payload)
                    .receive("ok", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            Log.d(tag,
                                    "push() onOK onMessage() called with: envelope = [" + envelope
                                            + "]");
                            // EnvelopeCallback callers such as fetchAvatar and getUploadAvatar
                            // need the reply payload, so they get the whole envelope;
                            // deleteAvatar's plain PushCallback only gets onSuccess.
                            if (callback instanceof EnvelopeCallback) {
                                EnvelopeCallback envelopeCallback = (EnvelopeCallback) callback;
                                envelopeCallback.onSuccess(envelope);
                            } else {
                                callback.onSuccess();
                            }
                        }
                    })
                    .receive("error", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            Log.e(tag,
                                    "push() onError onMessage() called with: envelope = [" + envelope
                                            + "]");
                            // Error replies follow the same split: the raw envelope for
                            // EnvelopeCallback, a transformed GridError otherwise.
                            if (callback instanceof EnvelopeCallback) {
                                EnvelopeCallback envelopeCallback = (EnvelopeCallback) callback;
                                envelopeCallback.onError(envelope);
                            } else {
                                callback.onError(
                                        ErrorBuilder.transform(envelope));
                            }

                        }
                    });
        } catch (IOException e) {
            Log.e(tag, "push() called with: call ioException", e);
            // IOException while sending is reported with the I/O code 11001.
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public String getChannelApiVersion() {
        return "1.0";
    }

    @Override
    protected String getErrorCode() {
        return "11000";
    }

    @Override
    protected String getIoErrorCode() {
        return "11001";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
