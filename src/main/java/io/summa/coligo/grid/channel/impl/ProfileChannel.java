/*
 * Joins the profile roster channel over a socket and pushes commands on it. Results go to internal
 * observers as channel events, or to the caller's PushCallback. join() has to run first: it gets a
 * socket from socketProvider, opens the channel with a CommonJoinParams payload carrying version
 * "2.0", and stores it in the inherited channel field that push() reads later. Join replies become
 * JOINED or ERROR. Push replies go to the callback, as the raw envelope when it is an
 * EnvelopeCallback. Local failures use this class's two codes: one for a missing socket or an
 * unusable channel, one for exceptions thrown while sending.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.CommonJoinParams;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.mapper.CommonJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

public class ProfileChannel extends GridAuthChannel {

    /**
     * Returned by getName(), so this is the topic passed to socket.chan() and the name shown in
     * logs.
     */
    public static final String CHANNEL_NAME = "Summa.Contact.Api.Roster.Profile";

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        final Socket socket = socketProvider.obtain();
        // With no socket, no channel is created and the field keeps its earlier value. Observers
        // get ERROR with getErrorCode(), and join stops here.
        if (socket == null) {
            notifyInternalObservers(
                    ChannelEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode())
            );

            Log.e(tag, "Socket is null.");
            return;
        }

        CommonJoinParams params = new CommonJoinParams(getChannelApiVersion());

        // The field is set before the join request is sent, so push() can see this channel before
        // the join reply arrives.
        this.channel = socket.chan(
                getName(),
                CommonJoinParamsMapper.MAP.toJson(params)
        );

        try {
            // join() sends the request, and each chained receive call attaches a handler for the
            // "ok" or the "error" reply.
            this.channel.join()
                    .receive(
                            "ok",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                                    // JOINED carries no argument here; the reply envelope is only
                                    // logged.
                                    notifyInternalObservers(ChannelEvent.JOINED);
                                }
                            }
                    )
                    .receive(
                            "error",
                            new IMessageCallback() {
                                @Override
                                public void onMessage(Envelope envelope) {
                                    Log.d(tag, "onMessage: " + envelope);
                                    // A server-side join error is converted from the reply
                                    // envelope by ErrorBuilder.transform rather than built from
                                    // this class's codes.
                                    notifyInternalObservers(
                                            ChannelEvent.ERROR,
                                            ErrorBuilder.transform(envelope)
                                    );
                                }
                            }
                    );
        } catch (IOException | IllegalStateException e) {
            // An IOException or IllegalStateException from join() ends in the same ERROR shape,
            // built with the I/O code.
            Log.e(tag, "join exception: ", e);
            notifyInternalObservers(
                    ChannelEvent.ERROR,
                    ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode())
            );
        }
    }

    @Override
    public void push(final String command, final JsonNode node, final PushCallback callback) {
        Log.v(tag, "We are about to channel [ PUSH ]: " + this);
        // push() needs a channel from an earlier join(). Without one the callback gets an error at
        // once and nothing is sent.
        if (this.channel == null) {
            Log.w(tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            return;
        }

        // A channel that exists but cannot push is rejected the same way, with getErrorCode() and
        // not the I/O code.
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
                                    // An EnvelopeCallback receives the raw reply envelope; any
                                    // other PushCallback only learns that the push succeeded.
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
            // Only IOException is caught here, so an IllegalStateException from channel.push()
            // propagates to the caller.
            Log.e(tag, "push() called with: call ioException", e);
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public String getChannelApiVersion() {
        // Placed in the join payload through CommonJoinParams.
        return "2.0";
    }


    @Override
    protected String getErrorCode() {
        // Used for a missing socket, a null channel, or a channel that cannot push.
        return "11600";
    }

    @Override
    protected String getIoErrorCode() {
        // Used when join() or push() throws while sending.
        return "11601";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
