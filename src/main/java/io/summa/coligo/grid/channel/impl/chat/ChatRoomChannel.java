/*
 * Represents one chat room, identified by the chat id fixed at construction. It joins the room
 * channel and, once the join succeeds, subscribes to message and message-status events. Those
 * events go to every internal subscriber. Join results go to a ChatRoomJoinCallback instead of
 * observers. Push results go to the caller's PushCallback, with the reply envelope passed along
 * for an EnvelopeCallback.
 */
package io.summa.coligo.grid.channel.impl.chat;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;

import io.summa.coligo.grid.BaseManager;
import io.summa.coligo.grid.SocketProvider;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.chat.ChatRoomChannelListener;
import io.summa.coligo.grid.chatroom.ChatRoomJoinCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.mapper.ChatRoomJoinPayloadMapper;
import io.summa.coligo.grid.model.ChatRoomJoinPayload;
import io.summa.coligo.grid.phoenix.Channel;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import io.summa.coligo.grid.phoenix.Socket;

import java.io.IOException;

/**
 * ChatRoomEvent keys the dispatch in notifyInternalObservers; each constant matches one server
 * event name.
 */
public class ChatRoomChannel extends BaseManager<ChatRoomChannelListener, ChatRoomChannel.ChatRoomEvent> {
    private static final String CHANNEL_NAME = "Summa.Meeting.Api.Room";
    private static final String ON_CHAT_MESSAGE = "chat:message";
    private static final String ON_CHAT_MESSAGE_STATUS = "chat:message_status";
    private final String chatId;
    /**
     * Stays null until join() gets a socket; canPush() and registerListeners() depend on it being
     * set.
     */
    private Channel mChannel;
    /**
     * Read when join() builds the payload, so any change must happen before join is called.
     */
    protected String apiVersion;
    private final String tag = getClass().getSimpleName();
    private final SocketProvider socketProvider;

    enum ChatRoomEvent {
        ON_CHAT_MESSAGE,
        ON_CHAT_MESSAGE_STATUS
    }

    public ChatRoomChannel(String chatId, SocketProvider socketProvider) {
        this.chatId = chatId;
        this.socketProvider = socketProvider;
        this.apiVersion = "3.0";
    }

    /**
     * Delegates directly to mChannel, so join() must have created the channel first.
     */
    public boolean canPush() {
        return this.mChannel.canPush();
    }

    /**
     * Does nothing if the channel was never created.
     */
    public void close() {
        if (this.mChannel != null) {
            this.mChannel.close();
        }
    }

    public String getChatId() {
        return this.chatId;
    }

    /**
     * A missing socket reports "11304" through the callback and leaves mChannel unchanged. A later
     * join replaces the channel and, on success, registers listeners on the new one.
     */
    public void join(final ChatRoomJoinCallback callback) {
        Socket socket = this.socketProvider.obtain();
        if (socket == null) {
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
            Log.e(this.tag, "Socket is null.");
            return;
        }
        this.mChannel = socket.chan(getName(), ChatRoomJoinParamsMapper.MAP.toJson(new ChatRoomJoinParameters(this.apiVersion, this.chatId)));
        try {
            this.mChannel.join().receive("ok", new IMessageCallback() {
                public void onMessage(Envelope envelope) {
                    Log.d(ChatRoomChannel.this.tag, "join() onMessage() called with: envelope = [" + envelope.toString() + "]");
                    // Listeners are registered before onSuccess, so events arriving right after
                    // the join reply are already routed. A failed join registers none.
                    ChatRoomChannel.this.registerListeners();
                    ChatRoomJoinPayload payload = ChatRoomJoinPayloadMapper.mapToChatRoomJoinPayload(envelope);
                    callback.onSuccess(payload);
                }
            }).receive("error", new IMessageCallback() {
                public void onMessage(Envelope envelope) {
                    // An error reply becomes SERVER_ERROR "11304" without the server's details; an
                    // exception becomes CHANNEL_ERROR "11305".
                    callback.onError(ErrorBuilder.build(ErrorType.SERVER_ERROR, ChatRoomChannel.this.getErrorCode()));
                }
            });
        } catch (IOException | IllegalStateException e) {
            Log.e(this.tag, "join exception: ", e);
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
        }
    }

    /**
     * Runs synchronously. An EnvelopeCallback gets the raw envelope on both success and error; any
     * other callback gets onSuccess() or a GridError built from the envelope.
     */
    public void push(String event, JsonNode payload, final PushCallback callback) throws IllegalStateException, IllegalArgumentException {
        if (this.mChannel == null) {
            Log.w(this.tag, "channel = [ null ]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        } else if (this.mChannel.canPush()) {
            Log.d(this.tag, "push() called with: command = [" + event + "], node = [" + payload + "], callback = [" + callback + "]");
            try {
                if (payload != null) {
                    Log.d(this.tag, "push() called with: = [" + payload.toString() + "]");
                }
                this.mChannel.push(event, payload).receive("ok", new IMessageCallback() {
                    public void onMessage(Envelope envelope) {
                        Log.d(ChatRoomChannel.this.tag, "push() onOK onMessage() called with: envelope = [" + envelope + "]");
                        if (callback instanceof EnvelopeCallback) {
                            ((EnvelopeCallback) callback).onSuccess(envelope);
                        } else {
                            callback.onSuccess();
                        }
                    }
                }).receive("error", new IMessageCallback() {
                    public void onMessage(Envelope envelope) {
                        Log.e(ChatRoomChannel.this.tag, "push() onError onMessage() called with: envelope = [" + envelope + "]");
                        if (callback instanceof EnvelopeCallback) {
                            ((EnvelopeCallback) callback).onError(envelope);
                        } else {
                            callback.onError(ErrorBuilder.transform(envelope));
                        }
                    }
                });
            } catch (IOException ex) {
                Log.e(this.tag, "push() called with: call ioException", ex);
                callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getIoErrorCode()));
            }
        } else {
            // Reached when the channel exists but cannot push; reports "11304".
            Log.e(this.tag, "push() canPush = [" + this.mChannel.canPush() + "]");
            callback.onError(ErrorBuilder.build(ErrorType.CHANNEL_ERROR, getErrorCode()));
        }
    }

    protected void notifyObservers(ChatRoomEvent event, Object... data) {
    }

    /**
     * Every subscriber receives the event in list order. Callers must pass an Envelope as data[0];
     * the default case does nothing.
     */
    protected void notifyInternalObservers(ChatRoomEvent event, Object... data) {
        for (ChatRoomChannelListener channelCallback : this.mSubscriberInternalList) {
            switch (event) {
                case ON_CHAT_MESSAGE:
                    channelCallback.onChatMessage((Envelope) data[0]);
                    break;
                case ON_CHAT_MESSAGE_STATUS:
                    channelCallback.onChatMessageStatus((Envelope) data[0]);
                    break;
                default:
            }
        }
    }

    /**
     * Maps server events "chat:message" and "chat:message_status" to internal events, passing each
     * envelope through unchanged.
     */
    private void registerListeners() {
        this.mChannel.on(ON_CHAT_MESSAGE, new IMessageCallback() {
            public void onMessage(Envelope envelope) {
                ChatRoomChannel.this.notifyInternalObservers(ChatRoomEvent.ON_CHAT_MESSAGE, envelope);
            }
        });
        this.mChannel.on(ON_CHAT_MESSAGE_STATUS, new IMessageCallback() {
            public void onMessage(Envelope envelope) {
                ChatRoomChannel.this.notifyInternalObservers(ChatRoomEvent.ON_CHAT_MESSAGE_STATUS, envelope);
            }
        });
    }

    protected String getErrorCode() {
        return "11304";
    }

    protected String getIoErrorCode() {
        return "11305";
    }

    public String getName() {
        return CHANNEL_NAME;
    }
}
