/*
 * Joins the chat management channel and pushes messages on it. The join payload comes from
 * ChatManagementJoinParams with API version "3.1". Join outcomes go to internal observers as
 * JOINED or ERROR events. Push outcomes go straight to the caller's PushCallback, on the calling
 * thread.
 */
package io.summa.coligo.grid.channel.impl.chat;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelEvent;
import io.summa.coligo.grid.channel.GridAuthChannel;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.phoenix.Channel;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

public class ChatManagementChannel extends GridAuthChannel {
    private static final String CHANNEL_NAME = "Summa.Meeting.Api.Manage";
    private final String tag = getClass().getSimpleName();

    /**
     * No settings check happens here; the only precondition is an available socket. Without one,
     * observers get ERROR with "11307".
     */
    public void join() {
        Socket socket = this.socketProvider.obtain();
        if (socket == null) {
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(this.tag, "Socket is null.");
            return;
        }
        // The join payload is built by ChatManagementJoinParamsMapper.toJson, and the new channel
        // replaces any earlier one.
        this.channel = socket.chan(getName(), ChatManagementJoinParamsMapper.MAP.toJson(new ChatManagementJoinParams(getChannelApiVersion())));
        try {
            this.channel.join().receive("ok", new IMessageCallback() {
                public void onMessage(Envelope envelope) {
                    Log.d(ChatManagementChannel.this.tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                    // JOINED carries the reply envelope, so observers can read data from the
                    // server's reply.
                    ChatManagementChannel.this.notifyInternalObservers(ChannelEvent.JOINED, envelope);
                }
            }).receive("error", new IMessageCallback() {
                public void onMessage(Envelope envelope) {
                    // An error reply becomes SERVER_ERROR with the fixed code "11307", and the
                    // envelope's content is not passed on.
                    ChatManagementChannel.this.notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.SERVER_ERROR, ChatManagementChannel.this.getErrorCode()));
                }
            });
        } catch (IOException | IllegalStateException e) {
            Log.e(this.tag, "join exception: ", e);
            notifyInternalObservers(ChannelEvent.ERROR, ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    /**
     * Runs synchronously on the caller's thread. If the channel is missing or cannot push, the
     * callback gets "11307"; an IOException during push gives "11309".
     */
    public void push(final String event, final JsonNode payload, final PushCallback callback) throws IllegalStateException, IllegalArgumentException {
        if (this.channel == null) {
            Log.w(this.tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        } else if (this.channel.canPush()) {
            Log.d(this.tag, "push() called with: command = [" + event + "], node = [" + payload + "], callback = [" + callback + "]");
            try {
                if (payload != null) {
                    Log.d(this.tag, "push() called with: = [" + payload.toString() + "]");
                }
                this.channel.push(event, payload).receive("ok", new IMessageCallback() {
                    public void onMessage(Envelope envelope) {
                        Log.d(ChatManagementChannel.this.tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                        // An EnvelopeCallback receives the reply envelope; a plain PushCallback
                        // only gets onSuccess(). Errors always go through ErrorBuilder.transform.
                        if (callback instanceof EnvelopeCallback) {
                            ((EnvelopeCallback) callback).onSuccess(envelope);
                        } else {
                            callback.onSuccess();
                        }
                    }
                }).receive("error", new IMessageCallback() {
                    public void onMessage(Envelope envelope) {
                        Log.e(ChatManagementChannel.this.tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                        callback.onError(ErrorBuilder.transform(envelope));
                    }
                });
            } catch (IOException ex) {
                Log.e(this.tag, "push() called with: call ioException", ex);
                callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
            }
        } else {
            Log.e(this.tag, "push() canPush = [" + this.channel.canPush() + "]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        }
    }

    public String getChannelApiVersion() {
        return "3.1";
    }

    protected String getErrorCode() {
        return "11307";
    }

    protected String getIoErrorCode() {
        return "11309";
    }

    public String getName() {
        return CHANNEL_NAME;
    }
}
