/*
 * Declares the operations on a chat room: opening and closing it by chat id, sending text, edited,
 * location, image, audio, video and file messages, fetching history and older messages, marking a
 * message seen, deleting messages, and getting or downloading a message's file. No method other
 * than openChat and closeChat takes a chat id.
 */
package io.summa.coligo.grid.chatroom;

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
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import io.summa.coligo.grid.*;

/** Contract of ChatRoomManager, taken from the methods it implements. */
public interface IChatRoomManager {

    void closeChat(String chatId);

    /**
     * The message itself is passed rather than an id, and the outcome comes through
     * ChatDeleteMessageCallback.
     */
    void deleteChatMessage(ChatMessage chatMessage, ChatDeleteMessageCallback callback);

    /**
     * Takes a ChatMessage as the point to page back from, while getChatHistory takes no argument.
     */
    void getOlderChatMessages(ChatMessage message);

    void getChatHistory();

    void openChat(String chatId);

    /**
     * The media senders take a URI string plus an extension or thumbnail and report through
     * ChatFileTransferCallback, while sendMessage, sendEditedMessage and sendLocationMessage take
     * no callback.
     */
    void sendAudioMessage(String audioURI, String audioExtension, ChatFileTransferCallback callback);

    void sendEditedMessage(ChatMessage chatMessage, String messageText);

    /**
     * Unlike the other media senders, this one takes a local path, a MIME type and a file name
     * rather than a URI.
     */
    void sendFileMessage(String localPath, String mime, String filename, ChatFileTransferCallback callback);

    void sendImageMessage(String imageURI, String fileExtension, ChatFileTransferCallback callback);

    /**
     * Coordinates come as doubles in longitude, latitude order, followed by a float zoom and an
     * image blob string.
     */
    void sendLocationMessage(double lng, double lat, float zoom, String imageBlob);

    void sendMessage(String message);

    void sendVideoMessage(String videoURI, String thumbnail, ChatFileTransferCallback callback);

    /**
     * Takes a message id string, where deleting and editing take the whole ChatMessage.
     */
    void setChatMessageSeen(String messageId);

    /**
     * Returns a File directly, while downloadFile for the same message reports through a callback.
     */
    File getFile(ChatMessage chatMessage);

    void downloadFile(ChatMessage message, ChatFileTransferCallback callback);

    /**
     * Listeners here are ChatRoomListener, not the ChatListener used by IChatManager.
     */
    void subscribe(ChatRoomListener listener);

    void unsubscribe(ChatRoomListener listener);
}
