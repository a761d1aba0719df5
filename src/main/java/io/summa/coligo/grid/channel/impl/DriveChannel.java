/*
 * Drive channel client: join opens the channel on the shared socket with a version-tagged join
 * payload and reports the outcome to internal observers as JOINED or ERROR, while push sends one
 * event over the joined channel and reports the reply to a per-call callback. Push depends on the
 * channel field that join assigns, so a push before a successful join (or after a null socket)
 * fails at once through the callback. Local failures use the codes from getErrorCode and
 * getIoErrorCode, while server replies are turned into errors by ErrorBuilder.transform.
 */
package io.summa.coligo.grid.channel.impl;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.drive.DriveJoinParams;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.mapper.CommonJoinParamsMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

public class DriveChannel extends GridAuthChannel {

    /**
     * Topic name used when the channel is created on the socket; getName returns it.
     */
    public static final String CHANNEL_NAME = "Summa.User.Api.Drive";

    @Override
    public void join() {
        Log.v(tag, "We are about to channel [ JOIN ]: " + getName());
        // A null socket means no connection is available, so the join is abandoned and an ERROR
        // event with the generic channel code is sent instead of creating a channel.
        Socket socket = socketProvider.obtain();
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(tag, "Socket is null.");
            return;
        }
        // The join payload carries this channel's API version, 2.0, serialized to JSON by the
        // common join-params mapper rather than the inherited join payload.
        DriveJoinParams params = new DriveJoinParams(getChannelApiVersion());
        // Assigning the field here is what lets push find the channel later.
        channel = socket.chan(getName(), CommonJoinParamsMapper.MAP.toJson(params));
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
            // Exceptions thrown while sending the join or registering its reply handlers are not
            // propagated; they become an ERROR event carrying the IO error code.
            Log.e(tag, "join: ", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    @Override
    public void push(final String event, JsonNode payload, final PushCallback callback)
            throws IllegalStateException, IllegalArgumentException {
        Log.v(tag, "We are about to channel [ PUSH ]: " + this);
        // Guard order matters: a null channel, meaning it was never joined, is checked before
        // canPush, which would otherwise be called on null. Both failures go to the callback with
        // the generic code, and nothing is sent.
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
                                // Callers that pass an EnvelopeCallback receive the raw reply
                                // envelope on success, while plain PushCallbacks only get the
                                // no-argument onSuccess; errors go through ErrorBuilder.transform
                                // for both kinds.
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
                                callback.onError(ErrorBuilder.transform(envelope));
                            }
                        });
            } catch (IOException e) {
                // An IOException from sending is reported through the callback with the IO error
                // code instead of being thrown to the caller.
                Log.e(tag, "push() called with: call ioException", e);
                callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
            }

        }
    }

    @Override
    public String getChannelApiVersion() {
        return "2.0";
    }

    @Override
    protected String getErrorCode() {
        return "12000";
    }

    @Override
    protected String getIoErrorCode() {
        return "12001";
    }

    @Override
    public String getName() {
        return CHANNEL_NAME;
    }
}
