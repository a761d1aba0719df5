/*
 * Joins the reach API channel and pushes commands on it, keeping the order join first, then push.
 * join() gets a socket from socketProvider, opens the channel with the payload from the inherited
 * getJoinPayload(), and stores it in the channel field that push() reads. A successful join
 * reports JOINED together with the reply envelope; a join failure becomes ERROR. push() sends each
 * reply to the caller's PushCallback, as the raw envelope when it is an EnvelopeCallback. Local
 * failures use this class's error codes.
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

public class ReachChannel extends GridAuthChannel {

    /**
     * Read through getName(), which supplies the topic passed to socket.chan().
     */
    private static final String CHANNEL_NAME = "Summa.Reach.Api";

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        final Socket socket = socketProvider.obtain();
        // With no socket, no channel is created and the field keeps whatever it held before.
        // Observers get ERROR with getErrorCode().
        if (socket == null) {
            notifyInternalObservers(
                    ChannelEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode())
            );
            Log.e(tag, "Socket is null.");
            return;
        }

        // The payload comes from getJoinPayload(), inherited from GridAuthChannel; no
        // CommonJoinParams is built in this class.
        this.channel = socket.chan(
                getName(),
                getJoinPayload()
        );

        try {
            // Each chained receive call attaches a handler to the join request for the "ok" or the
            // "error" reply.
            this.channel.join()
                    .receive(
                            "ok",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag, "join() ReachChannel onMessage() called with: envelope = [" + envelope.toString() + "]");

                                    // The reply envelope is passed as the event argument, so a
                                    // listener gets the contents of the join reply along with
                                    // JOINED.
                                    notifyInternalObservers(
                                            ChannelEvent.JOINED,
                                            envelope
                                    );
                                }
                            }
                    )
                    .receive(
                            "error",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    // A server-side join error is converted from the envelope by
                                    // ErrorBuilder.transform rather than built from this class's
                                    // codes.
                                    notifyInternalObservers(
                                            ChannelEvent.ERROR,
                                            ErrorBuilder.transform(envelope)
                                    );
                                }
                            }
                    );
        } catch (IOException | IllegalStateException e) {
            Log.e(tag, "join exception: ", e);
            // This ERROR event carries an ErrorBuilder result built from getIoErrorCode(), as
            // the null-socket path does with getErrorCode().
            notifyInternalObservers(
                    ChannelEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }


    @Override
    public void push(final String command, final JsonNode node, final PushCallback callback) throws IllegalStateException, IllegalArgumentException {
        Log.v(tag, "We are about to channel [ PUSH ]: " + this);
        // A push before any join, or after a join that found no socket, fails through the callback
        // with getErrorCode().
        if (this.channel == null) {
            Log.w(tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            return;
        }

        // A channel that exists but cannot push is rejected with the same code, and nothing is
        // sent.
        if (!this.channel.canPush()) {
            Log.e(tag, "push() canPush = [" + this.channel.canPush() + "]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            return;
        }
        Log.d(tag, "push() called with: command = [" + command + "], node = [" + node + "], callback = [" + callback + "]");

        try {
            // The null check guards only the log line. node is still passed to channel.push() as
            // given, even when it is null.
            if (node != null) {
                Log.d(tag, "push() called with: = [" + node.toString() + "]");
            }
            this.channel.push(command, node)
                    .receive(
                            "ok",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                                    // An EnvelopeCallback gets the raw reply envelope; any other
                                    // callback gets a bare onSuccess().
                                    if (callback instanceof EnvelopeCallback) {
                                        ((EnvelopeCallback) callback).onSuccess(envelope);
                                    } else {
                                        callback.onSuccess();
                                    }
                                }
                            })
                    .receive(
                            "error",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.e(tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                                    // Error replies split the same way: the raw envelope for an
                                    // EnvelopeCallback, an error converted by ErrorBuilder
                                    // otherwise.
                                    if (callback instanceof EnvelopeCallback) {
                                        ((EnvelopeCallback) callback).onError(envelope);
                                    } else {
                                        callback.onError(ErrorBuilder.transform(envelope));
                                    }
                                }
                            }
                    );
        } catch (IOException e) {
            // An IOException while sending reaches the callback with the I/O code.
            Log.e(tag, "push() called with: call ioException", e);
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public String getChannelApiVersion() {
        // Returned as "1.0". join() here does not pass it itself, since its payload comes from
        // getJoinPayload().
        return "1.0";
    }

    @Override
    protected String getErrorCode() {
        // Used for a missing socket, a null channel, or a channel that cannot push.
        return "11900";
    }

    @Override
    protected String getIoErrorCode() {
        // Used when join() or push() throws while sending.
        return "11901";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
