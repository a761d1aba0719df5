/*
 * Runs one chat room at a time over a socket channel: it opens and closes the room, loads history
 * pages, sends text, location, edited and media messages, and downloads media files. The shared
 * state is the open `chatRoomChannel`, the `isChatStarted` flag that guards server calls, and the
 * `ChatMessageProvider` cache; each change is synced into that cache before listeners are
 * notified. A single-thread executor runs history loads, sends and download-queue additions in the
 * order they are submitted. A media send goes from caching the file, to an upload link, an HTTP
 * multipart upload, `file:add`, `chat:send`, and finally `finishMediaMessage`. Downloads pass
 * through a queue whose head is the item being fetched; when that item finishes,
 * `removeDownloadQueueItem` starts the next one.
 */
package io.summa.coligo.grid;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import okio.Source;
import okio.BufferedSink;
import okio.Okio;

import io.summa.coligo.grid.auth.AuthListener;
import io.summa.coligo.grid.auth.AuthModelProvider;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.impl.chat.ChatRoomChannel;
import io.summa.coligo.grid.chat.ChatDeleteMessageCallback;
import io.summa.coligo.grid.chat.ChatFileTransferCallback;
import io.summa.coligo.grid.chat.ChatMediaDownloadItem;
import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.ChatMessageData;
import io.summa.coligo.grid.chat.ChatMessageStatus;
import io.summa.coligo.grid.chat.ChatRoomChannelListener;
import io.summa.coligo.grid.chat.FetchHistoryCallback;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.chat.client.ChatMessageSyncResult;
import io.summa.coligo.grid.chatroom.ChatListenerAdapter;
import io.summa.coligo.grid.chatroom.ChatRoom;
import io.summa.coligo.grid.chatroom.ChatRoomListener;
import io.summa.coligo.grid.chatroom.IChatRoomManager;
import io.summa.coligo.grid.configuration.Configuration;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.drive.DriveLinkCallback;
import io.summa.coligo.grid.drive.DriveLinkParams;
import io.summa.coligo.grid.drive.DriveLinkParamsMapper;
import io.summa.coligo.grid.drive.DriveLinkResponse;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.FileStorageHelper;
import io.summa.coligo.grid.helper.YodaTimeHelper;
import io.summa.coligo.grid.mapper.ChatHistoryMapper;
import io.summa.coligo.grid.mapper.ChatMapper;
import io.summa.coligo.grid.mapper.ChatMessageMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.OkHttpClientProvider;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Queue;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Manages the chat room and notifies `ChatRoomListener` subscribers with `ChatRoomEvent` values.
 * It also listens to the connection manager and chat manager of the registered grid, so
 * `registerGridController` must run before any method that reads `grid`.
 */
public class ChatRoomManager extends GridConnectedManager<ChatRoomListener, ChatRoomManager.ChatRoomEvent> implements IChatRoomManager {

    // maximum file size allowed, in bytes
    public static final int MAX_FILE_SIZE_IN_BYTES = 50000000;
    // number of messages fetched per history page
    public static final int CHAT_HISTORY_LIMIT = 20;

    /**
     * Upper bound on the bytes read per loop pass in both the upload and download loops, so
     * progress is reported once per chunk. For example, an 8,192-byte file gives four progress
     * callbacks: 25, 50, 75 and 100.
     */
    private static final int CHUNK_SIZE = 2048;

    /**
     * Parses the JSON text of the `response` field from upload-link and download-link replies into
     * `DriveLinkResponse`.
     */
    private final Gson gson = new Gson();

    /**
     * Log tag shared by the anonymous listeners below, which reach it through
     * `ChatRoomManager.this.tag`.
     */
    final String tag = getClass().getSimpleName();
    /**
     * Guards every server-side history fetch and message send; when it is false they report an
     * error instead of pushing. `closeChat` sets it back to false.
     */
    boolean isChatStarted;

    /**
     * Handed to every `ChatRoomChannel` that `openChat` creates.
     */
    private final SocketProvider socketProvider;
    /**
     * One worker thread, so a task submitted later starts only after the earlier task's `run`
     * returns. Replies to the pushes a task makes still arrive later through callbacks.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * The head is the item being downloaded and the rest are waiting. Adds and removes go through
     * the synchronized methods below, so deciding whether to start a download and changing the
     * queue happen under the same monitor.
     */
    private final Queue<ChatMediaDownloadItem> mediaDownloadItemQueue = new ConcurrentLinkedQueue<>();

    /**
     * Subscribed to each channel that `openChat` creates, and unsubscribed when that channel is
     * replaced or closed. Incoming message and status envelopes are routed to `handleChatMessage`
     * and `handleChatMessageStatus`.
     */
    private ChatRoomChannelListener chatRoomChannelListener = new ChatRoomChannelListener() {

        @Override
        public void onChatMessage(Envelope envelope) {
            // Null envelopes are dropped so the handlers can read the payload without checking.
            Log.d(ChatRoomManager.this.tag, "onChatMessage() called with: envelope = [" + envelope + "]");
            if(envelope == null){
                return;
            }
            handleChatMessage(envelope);
        }

        @Override
        public void onChatMessageStatus(Envelope envelope) {
            // Same null guard for status envelopes.
            Log.d(ChatRoomManager.this.tag, "onChatMessageStatus() called with: envelope = [" + envelope + "]");
            if(envelope == null){
                return;
            }
            handleChatMessageStatus(envelope);
        }
    };

    /**
     * Watches chat deletions reported by the chat manager, and closes the open room if it is among
     * the deleted chats. Additions are ignored.
     */
    private final ChatListenerAdapter chatListener = new ChatListenerAdapter() {
        @Override
        public void onChatAdd(ChatRoom... chats) {
        }

        @Override
        public void onChatDelete(ChatRoom... chats) {
            Log.d(ChatRoomManager.this.tag, "onChatDelete() called");
            if (ChatRoomManager.this.chatRoomChannel == null) {
                Log.d(ChatRoomManager.this.tag, "onChatDelete() called chat channel is null.");
                return;
            }
            // Only one channel is open at a time, so the loop stops at the first chat whose id
            // matches it.
            for (ChatRoom chat: chats) {
                if (Objects.equals(chat.getChatId(), chatRoomChannel.getChatId())) {
                    Log.d(ChatRoomManager.this.tag, "onChatDelete() called closing chat with id: [ " + ChatRoomManager.this.chatRoomChannel.getChatId() + " ]");
                    closeChat(chatRoomChannel.getChatId());
                    break;
                }
            }
        }

    };

    /**
     * The single open room, or null when none is open. Most operations check it first and report
     * an error or return when it is null.
     */
    ChatRoomChannel chatRoomChannel;

    /**
     * Reacts to the grid connection. On reconnect it rejoins the room that was open; on disconnect
     * or error it reports the room as closed but keeps the channel field, so a later reconnect
     * knows which room to reopen.
     */
    private AuthListener authListener = new AuthListener() {

        @Override
        public void onConnecting() {

        }

        @Override
        public void onConnected() {
            Log.d(ChatRoomManager.this.tag, "onConnected() called");
            if (chatRoomChannel == null) {
                return;
            }

            // The id is saved and the field cleared before `openChat`. That way the reopen takes
            // the path for no open channel, and creates, subscribes and joins a fresh channel for
            // the same id.
            String chatId = chatRoomChannel.getChatId();
            ChatRoomManager.this.chatRoomChannel = null;
            openChat(chatId);
        }

        @Override
        public void onDisconnected() {
            Log.d(ChatRoomManager.this.tag, "onDisconnected() called");

            // `setChatConnectionState` only checks that the event is one of the two allowed ones.
            // The listener event is sent only when a room was open, because it needs a room id.
            setChatConnectionState(ChatRoomEvent.CHAT_CLOSED);
            if(ChatRoomManager.this.chatRoomChannel != null) {
                notifyObservers(ChatRoomEvent.CHAT_CLOSED, ChatRoomManager.this.chatRoomChannel.getChatId());
            }
        }

        @Override
        public void onError(GridError error) {
            Log.d(ChatRoomManager.this.tag, "onError() called with: error = [" + error + "]");

            // Handled the same way as a disconnect: listeners hear the room close, but the channel
            // is kept for a reconnect.
            setChatConnectionState(ChatRoomEvent.CHAT_CLOSED);
            if(ChatRoomManager.this.chatRoomChannel != null) {
                notifyObservers(ChatRoomEvent.CHAT_CLOSED, ChatRoomManager.this.chatRoomChannel.getChatId());
            }
        }
    };

    /**
     * Package-private. The grid is supplied later through `registerGridController`.
     */
    ChatRoomManager(SocketProvider socketProvider) {
        this.socketProvider = socketProvider;
    }

    /**
     * A random UUID serves as the client-side local id. It is the key `getLastMessages(String)`
     * searches by, and it is separate from the server id a message gets later.
     */
    private String generateChatMessageId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns the last path segment of the given name, or null if it does not name a file.
     */
    private static String localFileName(String filename) {
        // Null or empty names give null, so callers fall back to a name built from the file
        // service id and type.
        if (TextUtils.isEmpty(filename)) {
            return null;
        }
        // Greedy removal of everything up to the last slash or backslash. For example,
        // `docs/a\b.pdf` becomes `b.pdf`, `../x` becomes `x`, and `dir/` becomes empty.
        String name = filename.replaceAll(".*[/\\\\]", "");
        // An empty remainder, `.` or `..` would name a directory rather than a file, so these
        // return null.
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            return null;
        }
        return name;
    }

    /**
     * Closes the chat with the given id. The chat must have been opened with {@link #openChat(String)}.
     *
     * @param chatId needs legal chatId used for opening chat.
     */
    @Override
    public synchronized void closeChat(String chatId) {

        // The download queue is cleared first, even when no channel is open or the id does not
        // match. Waiting items are dropped, but an item that is mid-download stays at the head.
        clearDownloadQueue();

        if (chatRoomChannel == null) {
            Log.w(tag, "closeChat: chat room channel is null");

            return;
        }

        // A call for any other id is ignored without an event, so only the room that was opened
        // can be closed.
        if (chatRoomChannel.getChatId().equals(chatId)) {

            // Unsubscribing first means incoming envelopes are no longer handled while the room is
            // being torn down.
            chatRoomChannel.unsubscribe(chatRoomChannelListener);

            Log.v(tag, "Command CHAT:STOP [ START ]");
            // `chat:stop` and `phx_leave` are pushed one after the other and their replies are
            // only logged. The close below does not wait for either reply.
            chatRoomChannel.push("chat:stop", null, new PushCallback() {

                @Override
                public void onError(GridError error) {

                    Log.v(tag, "Command CHAT:STOP [ FAILURE ]");
                    Log.e(tag, "onError: " + error.toString());
                }

                @Override
                public void onSuccess() {
                    Log.v(tag, "Command CHAT:STOP [ OK ]");
                }
            });

            Log.v(tag, "Command CHAT:PHX_LEAVE [ START ]");
            chatRoomChannel.push("phx_leave", null, new PushCallback() {

                @Override
                public void onError(GridError error) {

                    Log.v(tag, "Command CHAT:PHX_LEAVE [ FAILURE ]");
                    Log.e(tag, "onError: " + error.toString());
                }

                @Override
                public void onSuccess() {

                    Log.v(tag, "Command CHAT:PHX_LEAVE [ OK ]");
                }
            });

            // Closing the channel, clearing the flag and emptying the provider cache together
            // leave the manager ready for a later `openChat` to load history afresh.
            if (this.chatRoomChannel != null) {
                this.chatRoomChannel.close();
                this.chatRoomChannel = null;
                this.isChatStarted = false;
                ChatMessageProvider.INSTANCE.clearCache();
            }
            setChatConnectionState(ChatRoomEvent.CHAT_CLOSED);
            notifyObservers(ChatRoomEvent.CHAT_CLOSED, chatId);
        }
    }

    @Override
    public void deleteChatMessage(final ChatMessage chatMessage, final ChatDeleteMessageCallback callback) {
        // Without an open, started room, the listeners get a `CHAT_ERROR` and the callback is not
        // called.
        if (chatRoomChannel == null) {
            notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
            return;
        }

        if (!isChatStarted) {
            notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
            return;
        }
        // A message with no server id cannot be named in `chat:delete`, so the method logs and
        // returns without calling the callback.
        if (chatMessage.getServerId() == null || chatMessage.getServerId().isEmpty()) {
            Log.e(tag, "deleteChatMessage: could not delete the message, no server id.");
            return;
        }
        ChatMapper chatMapper = new ChatMapper();
        // On error, both the callback and the listeners get the error. On success only the
        // callback is told, and the local cache is not changed here.
        chatRoomChannel.push("chat:delete", chatMapper.mapChatMessageDelete(chatMessage.getServerId()), new PushCallback() {
            @Override
            public void onError(GridError error) {
                callback.onError(chatMessage, error);
                ChatRoomManager.this.notifyObservers(ChatRoomEvent.ERROR, error);
            }

            @Override
            public void onSuccess() {
                callback.onSuccess(chatMessage);
            }
        });
    }


    /**
     * Loads up to 20 messages older than the supplied message. If the chat is started they are
     * fetched from the server first, otherwise only cached messages are used. The result is
     * delivered to the listeners as the older chat history.
     *
     * @param message the message before which older messages are listed.
     */
    @Override
    public void getOlderChatMessages(final ChatMessage message) {
        // Runs on the executor, so it is ordered after history loads and sends submitted earlier.
        executor.execute(new Runnable() {
            public void run() {
                if(isChatStarted) {
                    // Requests up to 20 messages anchored at the given message's server id and
                    // syncs them into the cache. It then reports the 20 cached messages that come
                    // before that message's local id.
                    getChatMessages(CHAT_HISTORY_LIMIT, message.getServerId(), false, new FetchHistoryCallback() {
                        @Override
                        public void onSuccess(CopyOnWriteArrayList<ChatMessage> chatMessages) {
                            ChatMessageProvider.INSTANCE.syncChatMessages(chatMessages);
                            notifyObservers(ChatRoomEvent.CHAT_HISTORY_OLDER, getLastMessages(message.getLocalId()));
                        }

                        @Override
                        public void onError(GridError error) {
                            // The error keeps its type, but its code is replaced by 11306.
                            notifyObservers(ChatRoomEvent.ERROR, ErrorBuilder.build(error.getErrorType(), "11306"));
                        }
                    });
                } else {
                    // When the room is not started, older messages come only from the cache.
                    notifyObservers(ChatRoomEvent.CHAT_HISTORY_OLDER, getLastMessages(message.getLocalId()));
                }
            }
        });
    }

    /**
     * Returns up to 20 cached messages just before the message with this local id, excluding that
     * message. With 50 cached and the match at index 30, it returns indices 10 to 29. A match at
     * index 5 returns 0 to 4. No match (index -1) gives start 0 and end 0, so the list is empty.
     */
    private CopyOnWriteArrayList<ChatMessage> getLastMessages(String localId) {
        CopyOnWriteArrayList<ChatMessage> loaded = ChatMessageProvider.INSTANCE.getChatMessages();
        // `indexOf` compares with `ChatMessage.equals`, and a probe message carrying only the
        // local id serves as the search key.
        ChatMessage message = new ChatMessage();
        message.setLocalId(localId);
        int index = loaded.indexOf(message);
        int startIndex = index - CHAT_HISTORY_LIMIT;
        startIndex = startIndex < 0 ? 0 : startIndex;
        index = index < 0 ? 0 : index;
        // `subList` is a view of the provider list. It is copied into a new list below so the
        // result does not change with the cache.
        List<ChatMessage> subList = loaded.subList(startIndex, index);
        associateFiles(subList);
        return new CopyOnWriteArrayList<>(subList);
    }

    /**
     * Returns the newest 20 cached messages. With 35 cached it returns indices 15 to 34; with 8
     * cached it returns all 8.
     */
    private CopyOnWriteArrayList<ChatMessage> getLastMessages() {
        CopyOnWriteArrayList<ChatMessage> msgs = ChatMessageProvider.INSTANCE.getChatMessages();
        int fromIdx = Math.max(0, msgs.size() - CHAT_HISTORY_LIMIT);
        List<ChatMessage> subList = msgs.subList(fromIdx, msgs.size());
        associateFiles(subList);
        return new CopyOnWriteArrayList<>(subList);
    }

    @Override
    public void getChatHistory() {
        // Loads the cache from the database, merges server messages when the room is started, and
        // finally reports the newest 20 cached messages as `CHAT_HISTORY`.
        executor.execute(new Runnable() {
            public void run() {
                // With no channel, there is no room id to load, so no event is sent.
                if (chatRoomChannel == null) {
                    return;
                }

                // `false` here means the room id was empty.
                if (!fetchMessagesFromDb(chatRoomChannel.getChatId())) {
                    return;
                }

                if (isChatStarted) {
                    final CopyOnWriteArrayList<ChatMessage> messages = ChatMessageProvider.INSTANCE.getChatMessages();

                    // if the cache has messages, fetch the newer ones page by page starting from the last
                    if (messages.size() > 0) {
                        // The newest cached message is the anchor for fetching anything newer that
                        // arrived while the cache was offline.
                        ChatMessage message = messages.get(messages.size() - 1);
                        getChatMessagesRecursively(CHAT_HISTORY_LIMIT, message.getServerId(), new CopyOnWriteArrayList<ChatMessage>(), new FetchHistoryCallback() {

                            @Override
                            public void onSuccess(CopyOnWriteArrayList<ChatMessage> receivedMessages) {
                                // Tops the page up to 20 messages. If seven newer messages came
                                // back, 13 more are requested, anchored at the first of those
                                // seven. If none came back, the anchor is null and 20 are
                                // requested.
                                int toBeFilled = CHAT_HISTORY_LIMIT - receivedMessages.size();
                                String firstMessageId = receivedMessages.size() > 0 ? receivedMessages.get(0).getServerId() : null;
                                if (toBeFilled > 0) {
                                    getChatMessages(toBeFilled, firstMessageId, false, new FetchHistoryCallback() {
                                        @Override
                                        public void onSuccess(CopyOnWriteArrayList<ChatMessage> chatMessages) {
                                            final CopyOnWriteArrayList<ChatMessage> totalMessages = new CopyOnWriteArrayList<>();
                                            // The filler messages are added first and the newer
                                            // ones after them, so the synced batch keeps that
                                            // order.
                                            totalMessages.addAll(chatMessages);
                                            totalMessages.addAll(receivedMessages);
                                            ChatMessageProvider.INSTANCE.syncChatMessages(totalMessages);
                                            notifyObservers(ChatRoomEvent.CHAT_HISTORY, getLastMessages());
                                        }

                                        @Override
                                        public void onError(GridError error) {
                                            notifyObservers(ChatRoomEvent.CHAT_ERROR, error);
                                        }
                                    });
                                } else {
                                    // Twenty or more newer messages already fill the page, so no
                                    // second request is needed.
                                    ChatMessageProvider.INSTANCE.syncChatMessages(receivedMessages);
                                    notifyObservers(ChatRoomEvent.CHAT_HISTORY, getLastMessages());
                                }
                            }

                            @Override
                            public void onError(GridError error) {
                                notifyObservers(ChatRoomEvent.CHAT_ERROR, error);
                            }

                        });
                    } else {
                        // With an empty cache there is no anchor, so the latest 20 are requested
                        // with a null anchor.
                        FetchHistoryCallback callback = new FetchHistoryCallback() {
                            @Override
                            public void onError(GridError error) {
                                notifyObservers(ChatRoomEvent.CHAT_ERROR, error);
                            }

                            @Override
                            public void onSuccess(CopyOnWriteArrayList<ChatMessage> chatMessages) {
                                ChatMessageProvider.INSTANCE.syncChatMessages(chatMessages);
                                final CopyOnWriteArrayList<ChatMessage> page = getLastMessages();
                                notifyObservers(ChatRoomEvent.CHAT_HISTORY, page);
                            }
                        };
                        getChatMessages(CHAT_HISTORY_LIMIT, null, false, callback);
                    }
                } else {
                    // When the room is not started, only the cached history is reported.
                    notifyObservers(ChatRoomEvent.CHAT_HISTORY, getLastMessages());
                }
            }

        });
    }


    /**
     * This method tries to load messages from local database, and it checks for cached messages and updates cache arraylist.
     *
     * @param roomId is a chat identifier, for which chat messages are retrieved.
     * @return false if the room id is empty.
     */
    private boolean fetchMessagesFromDb(String roomId) {
        if (TextUtils.isEmpty(roomId)) {
            return false;
        }
        // The return value is not used; callers read the provider's cache afterwards through
        // `getChatMessages`.
        ChatMessageProvider.INSTANCE.getChatMessagesLazy(roomId);
        return true;
    }


    /**
     * Opens the chat with the given id. When connected, the channel is joined asynchronously and
     * the result is reported to the listeners; otherwise the cached history is loaded.
     *
     * @param chatId needs legal chatId.
     */
    @Override
    public synchronized void openChat(final String chatId) {

        // A different room cannot be opened while one is open; `closeChat` must come first. The
        // existing channel is kept and listeners get a `CHAT_ERROR`.
        if (this.chatRoomChannel != null && !this.chatRoomChannel.getChatId().equals(chatId)) {
            notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11311"));
            return;
        }
        // Reopening the same id replaces its old channel, after unsubscribing so the old channel
        // no longer feeds the handlers.
        if (this.chatRoomChannel != null) {
            this.chatRoomChannel.unsubscribe(chatRoomChannelListener);
            this.chatRoomChannel.close();
        }
        chatRoomChannel = new ChatRoomChannel(chatId, socketProvider);
        // Subscribing before the join means envelopes from the new channel reach the handlers from
        // the start.
        chatRoomChannel.subscribeInternal(chatRoomChannelListener);

        ConnectionManager.ConnState connectionState = grid.getConnectionManager().getConnectionState();
        // When the grid is offline, only the cached history is shown. The channel stays set, so
        // `authListener.onConnected` can reopen and join it later.
        if (connectionState != ConnectionManager.ConnState.CONNECTED) {
            getChatHistory();
            return;
        }

        // The join outcome is handled by `JoinCallback`, which is given this manager and the room
        // id.
        chatRoomChannel.join(new JoinCallback(this, chatId));
    }

    @Override
    public void registerGridController(Grid grid) throws GeneralSecurityException {
        // The base registration runs first because the two subscriptions below go through
        // `this.grid`.
        super.registerGridController(grid);

        // The auth listener drives reconnect and disconnect handling, and the chat listener closes
        // the room when its chat is deleted.
        this.grid.getConnectionManagerInternal().subscribeInternal(authListener);
        this.grid.getChatManagerInternal().subscribeInternal(chatListener);
    }


    /**
     * The room id comes from the open channel, and is null without one. Every new message starts as an OUTGOING message in
     * SENDING state with a random local id. Callers report GeneralSecurityException as 11303.
     */
    final ChatMessage generateChatMessage(ChatMessageData chatMessageData, String messageType) throws GeneralSecurityException {

        ChatMessage chatMessage = new ChatMessage();
        chatMessage.setLocalId(generateChatMessageId());
        chatMessage.setRoomId(chatRoomChannel != null ? chatRoomChannel.getChatId() : null);
        chatMessage.setDirection(ChatMessage.Direction.OUTGOING);
        chatMessage.setFromId(AuthModelProvider.INSTANCE.getActiveModel().getUserId());
        chatMessage.setMessageType(messageType);
        chatMessage.setStatus(ChatMessage.Status.SENDING);
        // The creation time is taken in UTC when the message object is built, before any upload or
        // push.
        chatMessage.setCreatedAt(YodaTimeHelper.getCurrentTimeUTC());
        chatMessage.setChatMessageData(chatMessageData);

        return chatMessage;
    }

    /**
     * Accepts only `CHAT_OPENED` or `CHAT_CLOSED` and throws `IllegalStateException` for any other
     * event.
     */
    final void setChatConnectionState(ChatRoomEvent chatRoomEvent) {
        if (chatRoomEvent == ChatRoomEvent.CHAT_OPENED || chatRoomEvent == ChatRoomEvent.CHAT_CLOSED) {
        } else {
            throw new IllegalStateException("Chat connection state can be only CHAT_OPENED or CHAT_CLOSED");
        }
    }


    /**
     * Pushes `chat:start` and passes its outcome to the handler, which must be non-null. With no
     * channel, the handler gets error 11500 at once.
     */
    final void startChat(final PushCallback handler) {

        if (chatRoomChannel == null) {
            Log.w(tag, "startChat: chat room channel is null");
            handler.onError(ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11500"));
            return;
        }

        Log.v(tag, "Command CHAT:START [ START ]");
        chatRoomChannel.push("chat:start", null, new PushCallback() {

            @Override
            public void onError(GridError error) {

                Log.v(tag, "Command CHAT:START [ FAILURE ]");
                Log.e(tag, "onError: " + error.toString());
                handler.onError(error);
            }

            @Override
            public void onSuccess() {

                Log.v(tag, "Command CHAT:START [ OK ]");
                handler.onSuccess();
            }
        });
    }

    /**
     * Asks the server for an upload link. An empty JSON object is sent as the payload, and the
     * callback may be null.
     */
    final void getUploadLink(final DriveLinkCallback callback) {

        Log.d(tag, "getUploadLink() called with: callback = [" + callback + "]");

        // With no channel the method returns without calling the callback.
        if (chatRoomChannel == null) {
            Log.w(tag, "getUploadLink: chat room channel is null");
            return;
        }

        ObjectNode objectNode = new ObjectMapper().createObjectNode();
        chatRoomChannel.push("file:get_upload_link", objectNode, new EnvelopeCallback() {

            @Override
            public void onSuccess(Envelope envelope) {

                Log.d(tag, "getUploadLink: onSuccess() called with: envelope = [" + envelope + "]");

                // The `response` field is turned back into JSON text so Gson can map it onto
                // `DriveLinkResponse`.
                String response = envelope.getPayload().get("response").toString();
                DriveLinkResponse driveLinkResponse = gson.fromJson(response, DriveLinkResponse.class);

                if (callback != null) {
                    callback.onSuccess(driveLinkResponse);
                }
            }

            @Override
            public void onError(GridError error) {

                Log.d(tag, "getUploadLink: onError() called with: error = [" + error + "]");

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Like `getUploadLink`, but the payload names the file id whose download link is wanted.
     */
    private void getDownloadLink(String fileId, final DriveLinkCallback callback) {

        Log.d(tag, "getDownloadLink() called with: callback = [" + callback + "]");

        // With no channel the method returns without calling the callback.
        if (chatRoomChannel == null) {
            Log.w(tag, "getDownloadLink: chat room channel is null");
            return;
        }

        DriveLinkParams driveLinkParams = new DriveLinkParams(fileId);
        chatRoomChannel.push("file:get_download_link", DriveLinkParamsMapper.MAP.toJson(driveLinkParams), new EnvelopeCallback() {

            @Override
            public void onSuccess(Envelope envelope) {

                Log.d(tag, "getDownloadLink: onSuccess() called with: envelope = [" + envelope + "]");

                String response = envelope.getPayload().get("response").toString();
                DriveLinkResponse driveLinkResponse = gson.fromJson(response, DriveLinkResponse.class);

                if (callback != null) {
                    callback.onSuccess(driveLinkResponse);
                }
            }

            @Override
            public void onError(GridError error) {

                Log.d(tag, "getDownloadLink: onError() called with: error = [" + error + "]");

                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    /**
     * Pushes `file:add` for an uploaded file id. The callback must be non-null, because both reply
     * paths call it without a check.
     */
    final void addFile(final String fileId, final PushCallback callback) {

        Log.d(tag, "addFile() called with: fileId = [" + fileId + "], callback = [" + callback + "]");

        // With no channel the method returns without calling the callback.
        if (chatRoomChannel == null) {
            Log.w(tag, "addFile: chat room channel is null");
            return;
        }

        DriveLinkParams driveLinkParams = new DriveLinkParams(fileId);
        chatRoomChannel.push("file:add", DriveLinkParamsMapper.MAP.toJson(driveLinkParams), new PushCallback() {

            @Override
            public void onError(GridError error) {

                Log.d(tag, "addFile onError: " + error.toString());

                callback.onError(error);
            }

            @Override
            public void onSuccess() {

                Log.d(tag, "addFile onSuccess: fileId = [" + fileId + "]");

                callback.onSuccess();
            }
        });
    }

    /**
     * Maps a history reply to messages and reverses their order in place. For example, `[C, B, A]`
     * becomes `[A, B, C]`. An empty result is returned as it is.
     */
    private CopyOnWriteArrayList<ChatMessage> unwrapChatMessageEnvelope(Envelope envelope) {
        CopyOnWriteArrayList<ChatMessage> receivedMessages = ChatMessageMapper.mapChatHistory(envelope);
        if (receivedMessages.isEmpty()) {
            return receivedMessages;
        }
        LinkedList<ChatMessage> reverseList = new LinkedList<>(receivedMessages);
        Collections.reverse(reverseList);
        receivedMessages.clear();
        receivedMessages.addAll(reverseList);
        return receivedMessages;
    }


    /**
     * Pushes `chat:history` with a limit, an anchor server id (null for none) and the `olderOnly`
     * flag. The messages are delivered in the order `unwrapChatMessageEnvelope` produces. The
     * callback may be null.
     */
    private void getChatMessages(int limit, String firstMessage, boolean olderOnly, final FetchHistoryCallback callback) {
        if (chatRoomChannel == null) {
            if (callback != null) {
                callback.onError(ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
            }
            return;
        }

        if (!isChatStarted) {
            if (callback != null) {
                callback.onError(ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
            }
            return;
        }

        chatRoomChannel.push("chat:history", ChatHistoryMapper.mapGetHistory(limit, firstMessage, olderOnly), new EnvelopeCallback() {

            @Override
            public void onSuccess(Envelope envelope) {
                Log.d(tag, "onSuccess() called with: envelope = [" + envelope.toString() + "]");
                CopyOnWriteArrayList<ChatMessage> receivedMessages = unwrapChatMessageEnvelope(envelope);
                if (callback != null) {
                    callback.onSuccess(receivedMessages);
                }
            }

            // Any error reply becomes `SERVER_ERROR` 11306; the content of the reply envelope is
            // not examined.
            @Override
            public void onError(Envelope envelope) {
                if (callback != null) {
                    callback.onError(ErrorBuilder.build(ErrorType.SERVER_ERROR, "11306"));
                }
            }
        });
    }

    /**
     * Pages through history with `olderOnly` set to true, collecting each page into `messages`. It
     * stops at the first page shorter than `limit`, then sorts everything by `ChatMessage`'s
     * natural order and delivers it. With a limit of 20 and pages of 20, 20 and 5, it makes three
     * requests and delivers 45 sorted messages.
     */
    private void getChatMessagesRecursively(final int limit, String firstMessage, final CopyOnWriteArrayList<ChatMessage> messages, final FetchHistoryCallback callback) {
        getChatMessages(limit, firstMessage, true, new FetchHistoryCallback() {
            @Override
            public void onSuccess(CopyOnWriteArrayList<ChatMessage> chatMessages) {
                messages.addAll(chatMessages);
                // A page of exactly `limit` messages means there may be more, so a full page
                // always leads to another request. The last page can therefore be empty.
                if (chatMessages.size() < limit) {
                    LinkedList<ChatMessage> list = new LinkedList<>(messages);
                    Collections.sort(list);
                    messages.clear();
                    messages.addAll(list);
                    callback.onSuccess(messages);
                } else {
                    // The next request is anchored at the server id of the first message in the
                    // page just received.
                    ChatMessage oldestMessage = chatMessages.get(0);
                    getChatMessagesRecursively(limit, oldestMessage.getServerId(), messages, callback);
                }
            }

            @Override
            public void onError(GridError error) {
                // An error ends the paging, and the messages collected so far are not delivered.
                callback.onError(error);
            }
        });
    }

    @Override
    public void sendAudioMessage(String audioURI, String audioExtension, ChatFileTransferCallback callback) {
        // Runs on the executor. The picked audio is copied into app storage under a random name
        // with the caller's extension, and the copy is what gets uploaded.
        executor.execute(() -> {
            try {
                String filename = UUID.randomUUID().toString();
                FileStorageHelper fileStorageHelper = grid.getFileStorageHelperInternal();
                File cachedFile = fileStorageHelper.cacheFile(Uri.parse(audioURI), filename, audioExtension);

                // A failed copy is reported with a null message, because no message exists yet.
                if (cachedFile == null) {
                    if (callback != null) {
                        callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                    }
                    return;
                }

                // A provisional file id. `sendMediaMessage` stores it and replaces it with the
                // upload link's id once a link is obtained.
                final String fileId = UUID.randomUUID().toString();
                final Uri mediaURI = Uri.fromFile(cachedFile);
                final ChatMessage chatMessage = generateChatMessage(new ChatMessageData(), "audio");

                // The duration is read from the cached copy.
                chatMessage.getChatMessageData().setDuration(fileStorageHelper.getDuration(cachedFile));
                chatMessage.getChatMessageData().setDeleteable(true);
                chatMessage.setFile(cachedFile);
                // The message is marked as uploading before `sendMediaMessage` announces it, so
                // listeners first see it in that state.
                chatMessage.setState(ChatMessage.State.UPLOADING);
                chatMessage.getChatMessageData().setMediaURI(mediaURI);

                sendMediaMessage(chatMessage, fileId, cachedFile, callback);
            } catch (GeneralSecurityException e) {
                if (callback != null) {
                    callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                }
            }

        });
    }

    @Override
    public void sendEditedMessage(final ChatMessage chatMessage, final String messageText) {
        // Unlike the other send methods, this runs on the caller's thread, not on the executor.
        if (chatRoomChannel == null) {
            notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
            return;
        }

        if (!isChatStarted) {
            notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
            return;
        }

        // The caller's message object is changed in place, and listeners see it in `SENDING` state
        // before the push.
        chatMessage.getChatMessageData().setText(messageText);
        if (chatMessage.getFlags() == null) {
            chatMessage.setFlags(new CopyOnWriteArrayList<>());
        }
        chatMessage.getFlags().add("edited");
        chatMessage.setStatus(ChatMessage.Status.SENDING);
        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);

        // The push reply only changes the status to `ERROR` or `SENT` and reports
        // `CHAT_MESSAGE_UPDATED` again.
        chatRoomChannel.push("chat:edit", ChatMessageMapper.mapEditMessageToJson(chatMessage, messageText), new PushCallback() {

            @Override
            public void onError(GridError error) {

                Log.e(tag, "onError: " + error.toString());
                chatMessage.setStatus(ChatMessage.Status.ERROR);
                notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
            }

            @Override
            public void onSuccess() {

                chatMessage.setStatus(ChatMessage.Status.SENT);
                notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
            }
        });
    }

    @Override
    public void sendFileMessage(String localPath, String mime, String filename, ChatFileTransferCallback callback) {
        executor.execute(() -> {
            try {
                File localFile = new File(localPath);
                // Rejects missing paths, directories, and files longer than
                // `MAX_FILE_SIZE_IN_BYTES`. A file of 50,000,001 bytes fails, while one of exactly
                // 50,000,000 bytes is accepted.
                if (!localFile.exists() || !localFile.isFile() || localFile.length() > MAX_FILE_SIZE_IN_BYTES) {
                    if (callback != null) {
                        callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                    }
                    return;
                }

                // With null name and extension, the file storage helper chooses the cached file's
                // name.
                File cachedFile = grid.getFileStorageHelperInternal().cacheFile(Uri.fromFile(localFile), null, null);
                if (cachedFile == null) {
                    if (callback != null) {
                        callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                    }
                    return;
                }

                final String fileId = UUID.randomUUID().toString();
                final Uri mediaURI = Uri.fromFile(cachedFile);
                final ChatMessage chatMessage = generateChatMessage(new ChatMessageData(), "file");

                chatMessage.getChatMessageData().setDeleteable(true);
                // The caller's display name and MIME type are stored, so `sendMediaMessage` does
                // not derive a type from the cached file name.
                chatMessage.getChatMessageData().setFilename(filename);
                chatMessage.getChatMessageData().setType(mime);
                chatMessage.setFile(cachedFile);
                chatMessage.setState(ChatMessage.State.UPLOADING);
                chatMessage.getChatMessageData().setMediaURI(mediaURI);

                sendMediaMessage(chatMessage, fileId, cachedFile, callback);
            } catch (GeneralSecurityException e) {
                if (callback != null) {
                    callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                }
            }

        });
    }

    @Override
    public void sendImageMessage(String imageURI, String fileExtension, ChatFileTransferCallback callback) {
        // Same flow as audio, but for an image.
        executor.execute(() -> {
            try {
                String filename = UUID.randomUUID().toString();
                FileStorageHelper fileStorageHelper = grid.getFileStorageHelperInternal();
                File cachedFile = fileStorageHelper.cacheFile(Uri.parse(imageURI), filename, fileExtension);

                if (cachedFile == null) {
                    if (callback != null) {
                        callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                    }
                    return;
                }

                final String fileId = UUID.randomUUID().toString();
                final Uri mediaURI = Uri.fromFile(cachedFile);
                final ChatMessage chatMessage = generateChatMessage(new ChatMessageData(), "image");
                // The image dimensions are read from the cached copy into the message data.
                fileStorageHelper.setImageSize(cachedFile.getAbsolutePath(), chatMessage.getChatMessageData());

                chatMessage.getChatMessageData().setDeleteable(true);
                chatMessage.setFile(cachedFile);
                chatMessage.setState(ChatMessage.State.UPLOADING);
                chatMessage.getChatMessageData().setMediaURI(mediaURI);

                sendMediaMessage(chatMessage, fileId, cachedFile, callback);
            } catch (GeneralSecurityException e) {
                if (callback != null) {
                    callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                }
            }

        });
    }

    @Override
    public void sendLocationMessage(final double lng, final double lat, final float zoom, final String imageBlob) {
        // Runs on the executor. The location travels in longitude, latitude and zoom, and the
        // image blob is carried in the text field.
        executor.execute(new Runnable() {
            public void run() {
                if (chatRoomChannel == null) {
                    notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
                    return;
                }

                if (!isChatStarted) {
                    notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                    return;
                }

                final ChatMessageData chatMessageData = new ChatMessageData();
                chatMessageData.setLongitude(lng);
                chatMessageData.setLatitude(lat);
                chatMessageData.setZoom(zoom);
                chatMessageData.setText(imageBlob);

                final ChatMessage chatMessage;
                try {
                    chatMessage = generateChatMessage(chatMessageData, "location");
                } catch (GeneralSecurityException e) {
                    notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                    return;
                }

                // The message is synced and announced as added before the push, so it appears at
                // once in `SENDING` state. Each reply re-syncs it with its final status and
                // reports `CHAT_MESSAGE_UPDATED`.
                CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                messages.add(chatMessage);

                ChatMessageProvider.INSTANCE.syncChatMessages(messages);

                notifyObservers(ChatRoomEvent.CHAT_MESSAGE_ADDED, chatMessage);

                chatRoomChannel.push("chat:send", ChatMessageMapper.mapMessageToJson(chatMessage), new PushCallback() {

                    @Override
                    public void onError(GridError error) {

                        Log.e(tag, "onError: " + error.toString());
                        chatMessage.setStatus(ChatMessage.Status.ERROR);
                        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                        messages.add(chatMessage);
                        ChatMessageProvider.INSTANCE.syncChatMessages(messages);
                        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
                    }

                    @Override
                    public void onSuccess() {

                        chatMessage.setStatus(ChatMessage.Status.SENT);
                        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                        messages.add(chatMessage);
                        ChatMessageProvider.INSTANCE.syncChatMessages(messages);
                        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
                    }
                });
            }
        });
    }

    @Override
    public void sendMessage(final String message) {
        // Same flow as `sendLocationMessage`, with only text in the message data.
        executor.execute(new Runnable() {
            public void run() {
                if (chatRoomChannel == null) {
                    notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
                    return;
                }

                if (!isChatStarted) {
                    notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                    return;
                }

                final ChatMessageData chatMessageData = new ChatMessageData();
                chatMessageData.setText(message);

                final ChatMessage chatMessage;
                try {
                    chatMessage = generateChatMessage(chatMessageData, "text");
                } catch (GeneralSecurityException e) {
                    notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                    return;
                }

                CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                messages.add(chatMessage);

                // The new message reaches the cache and the listeners before the server has
                // answered.
                ChatMessageProvider.INSTANCE.syncChatMessages(messages);

                notifyObservers(ChatRoomEvent.CHAT_MESSAGE_ADDED, chatMessage);

                // Success sets `SENT` and failure sets `ERROR`; both re-sync the same object and
                // report it as updated.
                chatRoomChannel.push("chat:send", ChatMessageMapper.mapMessageToJson(chatMessage), new PushCallback() {

                    @Override
                    public void onError(GridError error) {

                        Log.e(tag, "onError: " + error.toString());
                        chatMessage.setStatus(ChatMessage.Status.ERROR);
                        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                        messages.add(chatMessage);
                        ChatMessageProvider.INSTANCE.syncChatMessages(messages);
                        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
                    }

                    @Override
                    public void onSuccess() {

                        chatMessage.setStatus(ChatMessage.Status.SENT);
                        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                        messages.add(chatMessage);
                        ChatMessageProvider.INSTANCE.syncChatMessages(messages);
                        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
                    }
                });
            }
        });

    }

    @Override
    public void sendVideoMessage(String videoURI, String thumbnail, ChatFileTransferCallback callback) {
        // Same flow as audio, but the cached copy gets no extension.
        executor.execute(() -> {
            try {
                String filename = UUID.randomUUID().toString();
                FileStorageHelper fileStorageHelper = grid.getFileStorageHelperInternal();
                File cachedFile = fileStorageHelper.cacheFile(Uri.parse(videoURI), filename, null);

                if (cachedFile == null) {
                    if (callback != null) {
                        callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                    }
                    return;
                }

                final String fileId = UUID.randomUUID().toString();
                final Uri mediaURI = Uri.fromFile(cachedFile);
                final ChatMessage chatMessage = generateChatMessage(new ChatMessageData(), "video");

                // The duration is read from the cached copy.
                chatMessage.getChatMessageData().setDuration(fileStorageHelper.getDuration(cachedFile));
                chatMessage.getChatMessageData().setDeleteable(true);
                chatMessage.setFile(cachedFile);
                chatMessage.setState(ChatMessage.State.UPLOADING);
                chatMessage.getChatMessageData().setMediaURI(mediaURI);

                sendMediaMessage(chatMessage, fileId, cachedFile, callback);
            } catch (GeneralSecurityException e) {
                if (callback != null) {
                    callback.onError(null, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
                }
            }
        });
    }

    /**
     * Stores and announces a prepared media message, uploads its file, registers it and sends the message.
     */
    private void sendMediaMessage(final ChatMessage chatMessage, final String fileId, final File file, final ChatFileTransferCallback callback) {
        // With no channel, the error is reported before the message is cached or announced.
        if (chatRoomChannel == null) {
            if (callback != null) {
                callback.onError(chatMessage, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
            }
            return;
        }
        // Size and provisional id are set before the first sync, so listeners see them in
        // `CHAT_MESSAGE_ADDED`.
        chatMessage.getChatMessageData().setFileServiceId(fileId);
        chatMessage.getChatMessageData().setSize(file.length());
        // Only messages without a type get one derived from the cached file's name; file messages
        // keep the MIME type their caller gave.
        if (chatMessage.getChatMessageData().getType() == null) {
            chatMessage.getChatMessageData().setType(grid.getFileStorageHelperInternal().getMimeType(file.getName()));
        }
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        messages.add(chatMessage);
        ChatMessageProvider.INSTANCE.syncChatMessages(messages);

        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_ADDED, chatMessage);
        // Paired with `CHAT_MEDIA_UPLOADING_END`, which `finishMediaMessage` sends.
        notifyObservers(ChatRoomEvent.CHAT_MEDIA_UPLOADING_START);

        // The file is uploaded to a link from file:get_upload_link; the link's id becomes the
        // message's file id and is registered by addMediaFile.
        getUploadLink(new DriveLinkCallback() {

            @Override
            public void onError(GridError error) {
                // This error path reports the provisional id, because no link id exists yet.
                finishMediaMessage(chatMessage, fileId, file, error, callback);
            }

            @Override
            public void onSuccess(DriveLinkResponse link) {
                chatMessage.getChatMessageData().setFileServiceId(link.getId());
                // One multipart form part named `file` carries the cached file. Its body reports
                // upload progress to the callback.
                RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("file", file.getName(), uploadRequestBody(chatMessage, MediaType.parse(chatMessage.getChatMessageData().getType()), file, callback))
                        .build();
                Configuration configuration = GridProvider.INSTANCE.getConfiguration();
                Request request = new Request.Builder().url(link.generateLink()).post(body).build();
                // A missing configuration gives a null endpoint to the client provider. The
                // request is enqueued, so the reply arrives on an OkHttp callback thread.
                FirebasePerfOkHttpClient.enqueue(OkHttpClientProvider.INSTANCE.obtain(configuration != null ? configuration.getMainEndpoint() : null).newCall(request), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        // A transport failure is reported as 11313. This includes an `IOException`
                        // thrown while `uploadRequestBody` writes the file.
                        finishMediaMessage(chatMessage, link.getId(), file, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"), callback);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        // The body is closed at once because only the status code is used. Only
                        // 200 counts as success, so a 201 is reported as 11300.
                        response.close();
                        if (response.code() == 200) {
                            addMediaFile(chatMessage, link.getId(), file, callback);
                        } else {
                            finishMediaMessage(chatMessage, link.getId(), file, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11300"), callback);
                        }
                    }
                });
            }
        });
    }

    /**
     * Registers an uploaded media file and sends its message.
     */
    private void addMediaFile(final ChatMessage chatMessage, final String fileId, final File file, final ChatFileTransferCallback callback) {
        // Called after a successful upload. It pushes `file:add` for the link id and then sends
        // the message that refers to it.
        addFile(fileId, new PushCallback() {

            @Override
            public void onError(GridError error) {
                finishMediaMessage(chatMessage, fileId, file, error, callback);
            }

            @Override
            public void onSuccess() {
                // The room may have been closed while the upload ran, so the channel is checked
                // again before `chat:send`.
                if (chatRoomChannel == null) {
                    finishMediaMessage(chatMessage, fileId, file, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"), callback);
                    return;
                }
                chatRoomChannel.push("chat:send", ChatMessageMapper.mapMessageToJson(chatMessage), new PushCallback() {

                    @Override
                    public void onError(GridError error) {
                        Log.e(tag, "onError: " + error.toString());
                        finishMediaMessage(chatMessage, fileId, file, error, callback);
                    }

                    @Override
                    public void onSuccess() {
                        // A null error tells `finishMediaMessage` that the message was sent.
                        finishMediaMessage(chatMessage, fileId, file, null, callback);
                    }
                });
            }
        });
    }

    /**
     * Updates a media message after sending; a null error means it was sent.
     */
    private void finishMediaMessage(ChatMessage chatMessage, String fileId, File file, GridError error, ChatFileTransferCallback callback) {
        // Success becomes `SENT`/`COMPLETE` and failure becomes `ERROR`/`DEFAULT`. The message is
        // then synced, reported as updated, and the upload-end event is sent.
        if (error == null) {
            chatMessage.setStatus(ChatMessage.Status.SENT);
            chatMessage.setState(ChatMessage.State.COMPLETE);
        } else {
            chatMessage.setStatus(ChatMessage.Status.ERROR);
            chatMessage.setState(ChatMessage.State.DEFAULT);
        }
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        messages.add(chatMessage);
        ChatMessageProvider.INSTANCE.syncChatMessages(messages);

        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
        notifyObservers(ChatRoomEvent.CHAT_MEDIA_UPLOADING_END);

        // The callback gets the final file id. After a successful upload that is the link id, not
        // the provisional UUID.
        if (callback != null) {
            if (error == null) {
                callback.onSuccess(chatMessage, fileId, file);
            } else {
                callback.onError(chatMessage, error);
            }
        }
    }

    @Override
    public void setChatMessageSeen(String messageId) {
        // Only an open channel is required here; `isChatStarted` is not checked.
        if (chatRoomChannel == null) {
            notifyObservers(ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
            return;
        }

        chatRoomChannel.push("chat:set_seen", ChatMessageMapper.mapSetSeen(messageId), new PushCallback() {
            @Override
            public void onError(GridError error) {
                // The error keeps its type, but its code is replaced by 11308. Success sends
                // `CHAT_SET_SEEN` without naming the message.
                notifyObservers(ChatRoomEvent.ERROR, ErrorBuilder.build(error.getErrorType(), "11308"));
            }

            @Override
            public void onSuccess() {
                notifyObservers(ChatRoomEvent.CHAT_SET_SEEN);
            }
        });
    }

    @Override
    public File getFile(ChatMessage chatMessage) {
        // Resolves the local path the same way `startDownloading` and `associateFile` do. It uses
        // the cleaned file name when there is one, and otherwise a name built from the file
        // service id and type.
        FileStorageHelper fileStorageHelper = grid.getFileStorageHelperInternal();
        ChatMessageData chatMessageData = chatMessage.getChatMessageData();
        String localName = localFileName(chatMessageData.getFilename());
        if (localName != null) {
            return fileStorageHelper.getFile(localName);
        } else {
            return fileStorageHelper.getFile(fileStorageHelper.createFileName(chatMessageData.getFileServiceId(), chatMessageData.getType()));
        }
    }

    @Override
    public void downloadFile(ChatMessage message, ChatFileTransferCallback callback) {
        // A null message is ignored. Otherwise the queue insertion runs on the executor, after any
        // earlier tasks. The callback must be non-null, because `startDownloading` calls it
        // without a check.
        if (message == null) {
            return;
        }
        executor.execute(new Runnable() {
            public void run() {
                addDownloadQueueItem(new ChatMediaDownloadItem(message, callback));
            }
        });
    }

    /**
     * A request body that streams the file and reports progress. Its content length is the file's
     * length, which gives the multipart request a known size.
     */
    final RequestBody uploadRequestBody(ChatMessage message, MediaType mediaType, File file, ChatFileTransferCallback callback) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return mediaType;
            }

            @Override
            public long contentLength() {
                return file.length();
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                // Both the file source and the transfer buffer are closed when writing ends,
                // including when it ends with an exception.
                try (Source source = Okio.source(file)) {
                    try (okio.Buffer buffer = new okio.Buffer()) {
                        Long fileLength = contentLength();

                        long bytesWritten = 0;
                        long readBytes;

                        // Each pass reads up to `CHUNK_SIZE` bytes into the buffer and writes
                        // exactly that many to the sink. An empty file never enters the loop, so
                        // the division below never sees a zero length.
                        while ((readBytes = source.read(buffer, CHUNK_SIZE)) != -1) {
                            bufferedSink.write(buffer, readBytes);

                            bytesWritten += readBytes;

                            // fileLength holds the file length. The product is computed in
                            // long before the cast. For a 50,000,000-byte file, 100 * 50,000,000 =
                            // 5,000,000,000, which would overflow int. Example: 2,048 of 8,192
                            // bytes gives 25.
                            int progress = (int) (100 * bytesWritten / fileLength);
                            message.setProgress(progress);
                            if (callback != null) {
                                callback.onProgress(message, progress);
                            }
                        }
                    }
                } catch (Exception e) {
                    // Any failure is rethrown as `IOException`, which OkHttp reports to the upload
                    // call's `onFailure`.
                    Log.e(tag, "writeTo: ", e);
                    throw new IOException(e);
                }
            }

        };
    }



    /**
     * Stamps each message with the open room's id and marks media whose file is already stored as
     * complete. It reads `chatRoomChannel` without a check, so a channel must be open.
     */
    private void associateFiles(List<ChatMessage> list) {
        for (ChatMessage chatMessage : list) {
            chatMessage.setRoomId(chatRoomChannel.getChatId());
            if (chatMessage.isDeleted()) {
                // ignore deleted messages
            } else {
                associateFile(chatMessage);
            }
        }
    }

    /**
     * Sets `COMPLETE` when a stored file exists, either under the cleaned file name or under the
     * name built from the service id and type. Otherwise the state is left as it was.
     */
    private void associateFile(ChatMessage chatMessage) {
        if (chatMessage.isMultimediaMessage()) {
            ChatMessageData chatMessageData = chatMessage.getChatMessageData();
            FileStorageHelper fileStorageHelper = grid.getFileStorageHelperInternal();
            String localName = localFileName(chatMessageData.getFilename());
            if (localName != null && fileStorageHelper.fileExists(localName)) {
                chatMessage.setState(ChatMessage.State.COMPLETE);
            } else {
                String serviceFileName = fileStorageHelper.createFileName(chatMessageData.getFileServiceId(), chatMessageData.getType());
                if (fileStorageHelper.fileExists(serviceFileName)) {
                    chatMessage.setState(ChatMessage.State.COMPLETE);
                }
            }
        }
    }

    private void handleChatMessage(Envelope envelope) {
        // The mapper may return null for a payload it cannot use, and that envelope is then
        // ignored.
        ChatMessage chatMessage = ChatMessageMapper.mapIncomingMessage(envelope.getPayload());
        if (chatMessage == null) {
            return;
        }
        chatMessage.setRoomId(chatRoomChannel.getChatId());
        // Deleted messages and messages still in `SENDING` state skip the file check; every other
        // message gets it.
        if (chatMessage.isDeleted()) {
            // do nothing, ignore since it is deleted
        } else if (chatMessage.getStatus() == ChatMessage.Status.SENDING) {
            // messages that are still being sent get no file association
        } else {
            associateFile(chatMessage);
        }
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        messages.add(chatMessage);

        ChatMessageSyncResult chatMessageSyncResult = ChatMessageProvider.INSTANCE.syncChatMessages(messages);
        // When the sync fails, no event is sent.
        if (!chatMessageSyncResult.isSuccess()) {
            return;
        }
        // The mapped object is replaced by the cached instance that the sync produced, so
        // listeners receive the object the cache holds.
        messages = ChatMessageProvider.INSTANCE.getChatMessages();
        chatMessage = messages.get(messages.indexOf(chatMessage));

        // A message the sync added is reported as added; any other synced message is reported as
        // updated.
        if (!chatMessageSyncResult.getAdded().isEmpty()) {
            notifyObservers(ChatRoomEvent.CHAT_MESSAGE_ADDED, chatMessage);
        } else {
            notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, chatMessage);
        }
    }

    private void handleChatMessageStatus(Envelope envelope) {
        // Every message whose server id equals the status id is set to `SEEN`. The status payload
        // is not otherwise examined.
        ChatMessageStatus chatMessageStatus = ChatMessageMapper.mapIncomingStatus(envelope.getPayload());
        CopyOnWriteArrayList<ChatMessage> chatMessages = ChatMessageProvider.INSTANCE.getChatMessages();
        // The loop runs over a snapshot of the cache's copy-on-write list, so the syncs inside it
        // do not disturb the iteration.
        for (ChatMessage chatMessage : chatMessages) {
            if (chatMessage.getServerId() != null && chatMessage.getServerId().equals(chatMessageStatus.getStatusId())) {
                chatMessage.setStatus(ChatMessage.Status.SEEN);
                CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                messages.add(chatMessage);
                ChatMessageProvider.INSTANCE.syncChatMessages(messages);

                notifyObservers(ChatRoomEvent.CHAT_MESSAGE_STATUS_UPDATED, chatMessage);
            }
        }
    }

    private synchronized void addDownloadQueueItem(ChatMediaDownloadItem item) {
        Log.d(tag, "addDownloadItem() called with: item = [" + item + "]");
        // Duplicates are decided by `ChatMediaDownloadItem.equals`. A repeated request is only
        // logged.
        if (mediaDownloadItemQueue.contains(item)) {
            Log.d(tag, "addDownloadItem(): Item is already in download queue.");
        } else {
            // With an empty queue, the new item becomes the head and starts at once. Otherwise it
            // is marked `WAITING_FOR_DOWNLOAD` and listeners are told.
            if (mediaDownloadItemQueue.peek() == null) {
                mediaDownloadItemQueue.add(item);
                startDownloading();
            } else {
                item.getMessage().setState(ChatMessage.State.WAITING_FOR_DOWNLOAD);
                notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, item.getMessage());
                mediaDownloadItemQueue.add(item);
            }
        }
    }

    private synchronized void removeDownloadQueueItem(ChatMediaDownloadItem item) {
        Log.d(tag, "removeDownloadQueueItem() called with: item = [" + item + "]");
        // Removes a finished item and starts the new head. For example, when A finishes in the
        // queue `[A, B, C]`, it becomes `[B, C]` and B starts.
        mediaDownloadItemQueue.remove(item);
        if (mediaDownloadItemQueue.peek() != null) {
            startDownloading();
        }
        Log.d(tag, "removeDownloadQueueItem() called with: media download queue size = [" + mediaDownloadItemQueue.size() + "]");
    }

    private void clearDownloadQueue() {
        Log.d(tag, "clearDownloadQueue() called");
        // Waiting items are set back to `DEFAULT` and dropped. The head is kept only if it is
        // `DOWNLOADING`, so `[A (downloading), B, C]` becomes `[A]`. This method is not
        // synchronized itself; its caller `closeChat` holds the same monitor as the add and remove
        // methods.
        ChatMediaDownloadItem downloadingItem = mediaDownloadItemQueue.peek();
        for (ChatMediaDownloadItem item : mediaDownloadItemQueue) {
            if (!item.getMessage().getState().equals(ChatMessage.State.DOWNLOADING)) {
                item.getMessage().setState(ChatMessage.State.DEFAULT);
            }
        }
        mediaDownloadItemQueue.clear();
        if (downloadingItem != null && downloadingItem.getMessage().getState().equals(ChatMessage.State.DOWNLOADING)) {
            mediaDownloadItemQueue.add(downloadingItem);
        }
        Log.d(tag, "clearDownloadQueue() called with: media download queue size = [" + mediaDownloadItemQueue.size() + "]");
    }

    private void startDownloading() {
        // `element()` throws on an empty queue. Both callers call this method only after checking
        // that a head exists.
        ChatMediaDownloadItem data = mediaDownloadItemQueue.element();
        final ChatMessage message = data.getMessage();
        final ChatFileTransferCallback callback = data.getCallback();
        final FileStorageHelper fileStorageHelper = grid.getFileStorageHelperInternal();
        final ChatMessageData chatMessageData = message.getChatMessageData();
        final String fileId = chatMessageData.getFileServiceId();
        final String fileType = chatMessageData.getType();
        File tempFile;
        final String localName = localFileName(chatMessageData.getFilename());

        // The target is resolved as in `getFile`. When it is null for a file message, the response
        // header supplies the name later.
        if (localName != null) {
            tempFile = fileStorageHelper.getFile(localName);
        } else {
            tempFile = fileStorageHelper.getFile(fileStorageHelper.createFileName(chatMessageData.getFileServiceId(), chatMessageData.getType()));
        }

        final File finalFile = tempFile;

        // Listeners see `DOWNLOADING` before the link request. This is also the state that lets
        // `clearDownloadQueue` keep this item.
        message.setState(ChatMessage.State.DOWNLOADING);
        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
        messages.add(message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messages);

        notifyObservers(ChatRoomEvent.CHAT_MESSAGE_UPDATED, message);

        getDownloadLink(fileId, new DriveLinkCallback() {

            @Override
            public void onError(GridError error) {
                // Every failure path sets the message back to `DEFAULT`, re-syncs it, calls the
                // callback, and removes the item so the next download can start.
                message.setState(ChatMessage.State.DEFAULT);
                CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                messages.add(message);
                ChatMessageProvider.INSTANCE.syncChatMessages(messages);
                callback.onError(message, error);
                removeDownloadQueueItem(data);
            }

            @Override
            public void onSuccess(DriveLinkResponse driveLinkResponse) {
                Request.Builder builder = new Request.Builder();
                builder.url(driveLinkResponse.generateDownloadLink());
                Request request = builder.build();

                Endpoint endpoint = null;
                Configuration configuration = GridProvider.INSTANCE.getConfiguration();
                // Without a configuration there is no endpoint for the client, so the download
                // fails with 11301.
                if (configuration == null) {
                    Log.e(tag, "No Grid configuration available");
                    message.setState(ChatMessage.State.DEFAULT);
                    CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                    messages.add(message);
                    ChatMessageProvider.INSTANCE.syncChatMessages(messages);
                    callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                    removeDownloadQueueItem(data);
                    return;
                } else {
                    endpoint = configuration.getMainEndpoint();
                }
                OkHttpClientProvider okHttpClientProvider = OkHttpClientProvider.INSTANCE;

                // The download is enqueued, so the body is read on an OkHttp callback thread.
                FirebasePerfOkHttpClient.enqueue(okHttpClientProvider.obtain(endpoint).newCall(request), new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        message.setState(ChatMessage.State.DEFAULT);
                        CopyOnWriteArrayList<ChatMessage> messages = new CopyOnWriteArrayList<>();
                        messages.add(message);
                        ChatMessageProvider.INSTANCE.syncChatMessages(messages);
                        callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                        removeDownloadQueueItem(data);
                    }

                    @Override
                    public void onResponse(Call call, Response response) {
                        ResponseBody body = null;
                        try {

                            File file = finalFile;

                            // for file messages without a local file the name is taken from the Content-Disposition header
                            if (message.getMessageType().equals("file") && file == null) {
                                String contentDispositionValue = response.header("Content-Disposition");
                                String filename = null;
                                if (contentDispositionValue != null && !"".equals(contentDispositionValue)) {
                                    Pattern regex = Pattern.compile("filename=['\"]?([^'\"\\s]+)['\"]?");
                                    Matcher matcher = regex.matcher(contentDispositionValue);

                                    if (matcher.find()) {
                                        // The captured name goes through `localFileName`, so a
                                        // header name with a path or `..` is cut down or rejected.
                                        // The message's filename is replaced only when the result
                                        // is usable.
                                        filename = localFileName(matcher.group(1));
                                        if (filename != null) {
                                            message.getChatMessageData().setFilename(filename);
                                        }
                                    }
                                }

                                // With no header, no match, or a rejected name, the file is named
                                // from the service id and type.
                                if (filename == null) {
                                    filename = fileStorageHelper.createFileName(fileId, fileType);
                                }
                                file = fileStorageHelper.getFile(filename);
                            }

                            body = response.body();
                            // Only a successful response with a body is written. Any other
                            // response is reported as 11301 in the `else` branch.
                            if (body != null && response.isSuccessful()) {
                                // `contentLength()` may be -1 when the size is unknown. Progress
                                // is then skipped, but the download continues.
                                long fileSize = body.contentLength();
                                Source source = body.source();

                                // This return still passes through `finally`, which closes the
                                // body and removes the item from the queue.
                                if (file == null) {
                                    Log.e(tag, "downloadFile: failed to create a file.");
                                    return;
                                }

                                try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                                    long totalRead = 0L;
                                    long readBytes;
                                    // Each pass reads up to `CHUNK_SIZE` bytes into the sink's
                                    // buffer. For a 10,240-byte body, the first pass gives a
                                    // progress of 20.
                                    while ((readBytes = source.read(sink.buffer(), CHUNK_SIZE)) != -1L) {
                                        totalRead += readBytes;

                                        if (fileSize > 0) {
                                            int progress = (int) (100 * totalRead / fileSize);
                                            message.setProgress(progress);

                                            callback.onProgress(message, progress);
                                        }
                                    }
                                    sink.writeAll(source);
                                    sink.flush();
                                    sink.close();
                                    source.close();
                                }

                                // Completion is synced and reported through the callback only;
                                // listeners get no event here.
                                message.setState(ChatMessage.State.COMPLETE);
                                CopyOnWriteArrayList<ChatMessage> completed = new CopyOnWriteArrayList<>();
                                completed.add(message);
                                ChatMessageProvider.INSTANCE.syncChatMessages(completed);
                                callback.onSuccess(message, fileId, file);
                                Log.d(tag, "onResponse() downloadList called with: message.fileId = [" + fileId + "], response = [" + response + "]");
                            } else {
                                message.setState(ChatMessage.State.DEFAULT);
                                CopyOnWriteArrayList<ChatMessage> failed = new CopyOnWriteArrayList<>();
                                failed.add(message);
                                ChatMessageProvider.INSTANCE.syncChatMessages(failed);
                                callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                            }
                        } catch (IOException e) {
                            Log.e(tag, e.getMessage(), e);
                            message.setState(ChatMessage.State.DEFAULT);
                            CopyOnWriteArrayList<ChatMessage> failed = new CopyOnWriteArrayList<>();
                            failed.add(message);
                            ChatMessageProvider.INSTANCE.syncChatMessages(failed);
                            callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11301"));
                        } finally {
                            if (body != null) {
                                body.close();
                            }
                            Log.d(tag, "downloadFile: response.body.close()");

                            removeDownloadQueueItem(data);
                        }
                    }

                });
            }


        });
    }

    @Override
    protected void notifyInternalObservers(ChatRoomEvent event, Object... data) {
        // Each event except `CHAT_SET_SEEN` requires `data[0]` of the type cast below. A missing
        // or wrong value throws before the remaining subscribers are reached.
        for (ChatRoomListener subscriber : mSubscriberInternalList) {
            switch (event) {
                case CHAT_OPENED:
                    subscriber.onChatOpened((String) data[0]);
                    break;
                case CHAT_CLOSED:
                    subscriber.onChatClosed((String) data[0]);
                    break;
                case CHAT_MESSAGE_ADDED:
                    subscriber.onChatMessageAdded((ChatMessage) data[0]);
                    break;
                case CHAT_MESSAGE_UPDATED:
                    subscriber.onChatMessageUpdated((ChatMessage) data[0]);
                    break;
                case CHAT_MESSAGE_REMOVED:
                    subscriber.onChatMessageRemoved((ChatMessage) data[0]);
                    break;
                case CHAT_MESSAGE_STATUS_UPDATED:
                    subscriber.onChatMessageStatusUpdated((ChatMessage) data[0]);
                    break;
                case CHAT_HISTORY_OLDER:
                    subscriber.onChatHistoryOlder((CopyOnWriteArrayList<ChatMessage>) data[0]);
                    break;
                case CHAT_HISTORY:
                    subscriber.onChatHistory((CopyOnWriteArrayList<ChatMessage>) data[0]);
                    break;
                case CHAT_SET_SEEN:
                    subscriber.onChatSetSeen();
                    break;
                case ERROR:
                    subscriber.onError((GridError) data[0]);
                    break;
                default:
                    Log.e(tag, "Event not supported: " + event);
                    break;
            }
        }
    }

    @Override
    protected synchronized void notifyObservers(ChatRoomEvent event, Object... data) {
        // `CHAT_SET_SEEN` and the two upload events need no data. Every other event casts
        // `data[0]`, so callers must pass a value of the matching type.
        for (ChatRoomListener subscriber : mSubscriberList) {
            switch (event) {
                case CHAT_OPENED:
                    subscriber.onChatOpened((String) data[0]);
                    break;
                case CHAT_CLOSED:
                    subscriber.onChatClosed((String) data[0]);
                    break;
                case CHAT_ERROR:
                    subscriber.onChatError((GridError) data[0]);
                    break;
                case CHAT_MESSAGE_ADDED:
                    subscriber.onChatMessageAdded((ChatMessage) data[0]);
                    break;
                case CHAT_MESSAGE_UPDATED:
                    subscriber.onChatMessageUpdated((ChatMessage) data[0]);
                    break;
                case CHAT_MESSAGE_REMOVED:
                    subscriber.onChatMessageRemoved((ChatMessage) data[0]);
                    break;
                case CHAT_MESSAGE_STATUS_UPDATED:
                    subscriber.onChatMessageStatusUpdated((ChatMessage) data[0]);
                    break;
                case CHAT_HISTORY:
                    subscriber.onChatHistory((CopyOnWriteArrayList<ChatMessage>) data[0]);
                    break;
                case CHAT_HISTORY_OLDER:
                    subscriber.onChatHistoryOlder((CopyOnWriteArrayList<ChatMessage>) data[0]);
                    break;
                case CHAT_SET_SEEN:
                    subscriber.onChatSetSeen();
                    break;
                case CHAT_MEDIA_UPLOADING_START:
                    subscriber.onUploadStarted();
                    break;
                case CHAT_MEDIA_UPLOADING_END:
                    subscriber.onUploadEnded();
                    break;
                case ERROR:
                    subscriber.onError((GridError) data[0]);
                    break;
                default:
                    Log.e(tag, "Event not supported: " + event);
                    break;
            }
        }
    }

    /**
     * `CHAT_ERROR` reaches listeners through `onChatError` and `ERROR` through `onError`. Code
     * here uses `ERROR` for failed deletes, seen marks and older-history fetches, and `CHAT_ERROR`
     * for precondition and history failures.
     */
    enum ChatRoomEvent {
        CHAT_ERROR,
        CHAT_OPENED,
        CHAT_CLOSED,
        CHAT_MESSAGE_ADDED,
        CHAT_MESSAGE_UPDATED,
        CHAT_MESSAGE_REMOVED,
        CHAT_MESSAGE_STATUS_UPDATED,
        CHAT_HISTORY,
        CHAT_HISTORY_OLDER,
        CHAT_SET_SEEN,
        CHAT_MEDIA_UPLOADING_START,
        CHAT_MEDIA_UPLOADING_END,
        ERROR
    }
}
