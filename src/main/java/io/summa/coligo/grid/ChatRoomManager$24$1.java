/*
 * Continues an audio send once the manager returns an upload link, and ends by queuing the upload
 * request. With the link it builds message data from the task's text and source size plus the
 * link's id, makes a message labelled "audio", and syncs it as UPLOADING. Observers then learn
 * both that a message was added and that media upload began. The source is copied into storage
 * under a name made from service id and MIME type. That copy goes as a multipart request to the
 * link, and ChatRoomManager$24$1$1 deals with the reply.
 */
package io.summa.coligo.grid;

import android.util.Log;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chat.ChatMessageData;
import io.summa.coligo.grid.chat.client.ChatMessageProvider;
import io.summa.coligo.grid.configuration.Configuration;
import io.summa.coligo.grid.configuration.Endpoint;
import io.summa.coligo.grid.drive.DriveLinkCallback;
import io.summa.coligo.grid.drive.DriveLinkResponse;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.FileStorageHelper;
import io.summa.coligo.grid.phoenix.OkHttpClientProvider;

import j.a.a.b.a_2;
import j.a.a.b.b_2;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;

class ChatRoomManager$24$1 implements DriveLinkCallback {
    /**
     * The Runnable that requested the link; it holds the manager, source path, text and caller
     * callback used throughout.
     */
    final ChatRoomManager$24 task;
    /**
     * Storage helper that reports the source size and keeps the local copy that is actually
     * uploaded.
     */
    final FileStorageHelper storage;
    /**
     * Supported MIME type from the earlier check, reused as message type, file-name input and part
     * media type.
     */
    final String mimeType;
    
    ChatRoomManager$24$1(final ChatRoomManager$24 task, final FileStorageHelper storage, final String mimeType) {
        this.task = task;
        this.storage = storage;
        this.mimeType = mimeType;
    }
    
    @Override
    public void onError(final GridError error) {
        Log.e(this.task.manager.tag, "onError: " + error.toString());
        // No message has been made when link retrieval fails, so only ERROR observers are told,
        // with the original error type and code "11300".
        this.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, new Object[] { ErrorBuilder.build(error.getErrorType(), "11300") });
    }
    
    @Override
    public void onSuccess(final DriveLinkResponse driveLinkResponse) {
        final ChatMessageData chatMessageData = new ChatMessageData();
        final long fileSize = this.storage.getFileSize(this.task.filepath);
        chatMessageData.setText(this.task.text);
        chatMessageData.setFileServiceId(driveLinkResponse.getId());
        chatMessageData.setSize(fileSize);
        chatMessageData.setType(this.mimeType);
        ChatMessage chatMessage;
        try {
            // A security exception here stops everything before any sync or announcement, and only
            // CHAT_ERROR observers are notified.
            chatMessage = this.task.manager.generateChatMessage(chatMessageData, "audio");
        }
        catch (GeneralSecurityException ex) {
            Log.e(this.task.manager.tag, ex.getMessage(), ex);
            this.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, new Object[] { ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303") });
            return;
        }
        // Syncing and announcing come first so the copy and configuration failures below can flip
        // this same message to ERROR and re-sync it.
        chatMessage.setState(ChatMessage.State.UPLOADING);
        final CopyOnWriteArrayList<ChatMessage> list = new CopyOnWriteArrayList<ChatMessage>();
        list.add(chatMessage);
        ChatMessageProvider.INSTANCE.syncChatMessages(list);
        this.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_ADDED, new Object[] { chatMessage });
        this.task.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_START, new Object[0]);
        final File file = new File(this.task.filepath);
        final String fileName = this.storage.createFileName(chatMessageData.getFileServiceId(), chatMessageData.getType());
        try {
            // copy the source file's bytes into local storage before uploading
            this.storage.createFile(fileName, b_2.h(a_2.a(file)));
        }
        catch (IOException ioException) {
            // After the message exists, errors go through the caller callback with code "11313"
            // instead of observer events.
            Log.e(this.task.manager.tag, "failed to copy file to local storage", ioException);
            chatMessage.setStatus(ChatMessage.Status.ERROR);
            final CopyOnWriteArrayList<ChatMessage> list2 = new CopyOnWriteArrayList<ChatMessage>();
            list2.add(chatMessage);
            ChatMessageProvider.INSTANCE.syncChatMessages(list2);
            this.task.callback.onError(chatMessage, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
            return;
        }
        // The copy, not the original path, is uploaded and passed to the response handler.
        final File file2 = this.storage.getFile(fileName);
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.e(MultipartBody.g);
        builder.a("file", file2.getName(), this.task.manager.uploadRequestBody(chatMessage, MediaType.g(this.mimeType), file2, this.task.callback));
        final MultipartBody body = builder.d();
        final Request.Builder builder2 = new Request.Builder();
        builder2.h(driveLinkResponse.generateLink());
        builder2.e(body);
        final Request request = builder2.a();
        Endpoint mainEndpoint = null;
        final Configuration configuration = GridProvider.INSTANCE.getConfiguration();
        // The main endpoint picks the client from OkHttpClientProvider; without a configuration
        // the ready request is abandoned and the message marked ERROR.
        if (configuration == null) {
            Log.e(this.task.manager.tag, "No Grid configuration available");
            chatMessage.setStatus(ChatMessage.Status.ERROR);
            final CopyOnWriteArrayList<ChatMessage> list3 = new CopyOnWriteArrayList<ChatMessage>();
            list3.add(chatMessage);
            ChatMessageProvider.INSTANCE.syncChatMessages(list3);
            this.task.callback.onError(chatMessage, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
            return;
        }
        else {
            mainEndpoint = configuration.getMainEndpoint();
        }
        // The enqueue is asynchronous via the Firebase performance wrapper, so this method returns
        // before the upload is done.
        FirebasePerfOkHttpClient.enqueue(OkHttpClientProvider.INSTANCE.obtain(mainEndpoint).a(request), new ChatRoomManager$24$1$1(this, chatMessage, chatMessageData, file2));
    }
}
