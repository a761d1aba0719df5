/*
 * Joins the authentication channel whenever the socket reports it has opened, and tracks in an
 * AtomicBoolean whether the join has been accepted; socket closing or closed clears that flag and
 * reports a SOCKET_ERROR to internal observers. Pushes run as tasks on executor, check that
 * channel exists and can push, then send the event and route the reply: an EnvelopeCallback
 * receives the raw envelope on both outcomes, any other PushCallback gets onSuccess or a GridError
 * built from the envelope. Because onOpen calls join, a socket that reopens leads to a fresh join
 * and a new channel object.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.EmptyJoinParams;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.mapper.EmptyJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;
import io.summa.coligo.grid.socket.PhoenixSocketListener;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Grid channel implementation for authentication
 * that extends {@link GridChannel}.
 * <p>When the {@link Socket} notifies {@link PhoenixSocketListener#onOpen()}
 * the channel is joined; on success the channel notifies its internal observers with {@link ChannelEvent#JOINED}.
 * <p/>
 * Errors are reported as {@link ChannelEvent#ERROR}.
 */

public class AuthChannel extends GridChannel implements PhoenixSocketListener {

    /**
     * Topic name handed to socket.chan through getName.
     */
    public final static String CHANNEL_NAME = "Summa.IAM.Api.Authenticate";
    /*
    Determines if the channel is already joined
     */
    private AtomicBoolean joined;

    public AuthChannel() {
        super();
        // tag is replaced with the simple class name so log lines from this channel are labelled
        // AuthChannel.
        tag = AuthChannel.class.getSimpleName();
        // Starts false: a new channel counts as not joined until the server accepts the join.
        joined = new AtomicBoolean();
    }

    /**
     * Reads the flag set on an accepted join and cleared by onClose and onClosing; it does not
     * consult channel itself.
     */
    public boolean isJoined() {
        return joined.get();
    }

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        Socket socket = socketProvider.obtain();
        // Without a socket, observers get CHANNEL_ERROR 11400 and joined stays as it was.
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(tag, "Socket is null.");
            return;
        }
        EmptyJoinParams params = new EmptyJoinParams(getChannelApiVersion());
        channel = socket.chan(getName(), EmptyJoinParamsMapper.MAP.toJson(params));
        try {
            channel.join()
                    .receive("ok", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            Log.d(tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                            registerListeners();
                            // joined is set before JOINED is sent, so an observer calling isJoined
                            // from its handler already sees true.
                            joined.set(true);
                            notifyInternalObservers(ChannelEvent.JOINED);
                        }
                    })
                    .receive("error", new IMessageCallback() {
                        @Override
                        public void onMessage(Envelope envelope) {
                            // A rejected join leaves joined untouched and passes the server's
                            // error, transformed into a GridError, to observers.
                            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.transform(envelope));
                        }
                    });
        } catch (IOException | IllegalStateException e) {
            Log.e(tag, "join: ", e);
            // Send failures use the I/O code 11401 rather than the 11400 used for a missing
            // socket.
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public void onClose() {
        // Both socket shutdown events clear joined first, so isJoined is false by the time
        // observers hear of the error; close reports 10401 and closing 12100.
        joined.set(false);
        Log.v(tag, "socket event: onClose() called");
        notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.SOCKET_ERROR, "10401"));
    }

    @Override
    public void onClosing() {
        joined.set(false);
        Log.v(tag, "socket event: onClosing() called");
        notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.SOCKET_ERROR, "12100"));
    }

    @Override
    public void onOpen() {
        Log.v(tag, "socket event: onOpen() called");
        // Every socket open triggers a join, which replaces channel with a new one from
        // socket.chan.
        join();
    }

    @Override
    public void onMessage(Object... args) {
        // Not used.
    }

    @Override
    public void push(final String event, final JsonNode payload,
                     final PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        Log.v(tag, "We are about to channel [ PUSH ]: " + this);
        // The task on executor performs all checks, so failures are delivered through callback,
        // never thrown by push itself.
        executor.execute(new Runnable() {
            @Override
            public void run() {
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
                Log.d(tag, "push() called with: command = [" + event + "], node = [" + payload
                        + "], callback = [" + callback
                        + "]");
                try {
                    Log.d(tag, "push() called with: = [" + payload.toString() + "]");
                    channel.push(event, payload)
                            .receive("ok", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag,
                                            "push() onOK onMessage() called with: envelope = [" + envelope
                                                    + "]");
                                    // Reply handlers tolerate a null callback, dropping the result
                                    // silently.
                                    if (callback != null) {
                                        // An EnvelopeCallback gets the whole reply envelope,
                                        // letting callers read its payload; a plain PushCallback
                                        // only learns that the push succeeded.
                                        if (callback instanceof EnvelopeCallback) {
                                            EnvelopeCallback envelopeCallback = (EnvelopeCallback) callback;
                                            envelopeCallback.onSuccess(envelope);
                                        } else {
                                            callback.onSuccess();
                                        }
                                    }
                                }
                            })
                            .receive("error", new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.e(tag,
                                            "push() onError onMessage() called with: envelope = [" + envelope
                                                    + "]");
                                    if (callback != null) {
                                        // On error, an EnvelopeCallback likewise gets the raw
                                        // envelope, while other callbacks get a GridError made by
                                        // ErrorBuilder.transform.
                                        if (callback instanceof EnvelopeCallback) {
                                            EnvelopeCallback envelopeCallback = (EnvelopeCallback) callback;
                                            envelopeCallback.onError(envelope);
                                        } else {
                                            callback.onError(
                                                    ErrorBuilder.transform(envelope));
                                        }
                                    }

                                }
                            });
                } catch (IOException e) {
                    Log.e(tag, "push() called with: call ioException", e);
                    if (callback != null) {
                        // IOException from sending becomes CHANNEL_ERROR 11401.
                        callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
                    }
                }
            }
        });
    }

    private void registerListeners() {

    }

    @Override
    public String getChannelApiVersion() {
        // Version placed in the join params; this channel joins as 2.0 while the other channels in
        // this package use 1.0.
        return "2.0";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }

    @Override
    protected String getErrorCode() {
        return "11400";
    }

    @Override
    protected String getIoErrorCode() {
        return "11401";
    }

}
