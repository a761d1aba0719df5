/*
 * Continues a file send once an upload link has arrived. It builds the message data and creates
 * the chat message. It marks the message UPLOADING, syncs it and tells observers that it was added
 * and that the upload started. It then copies the source into local storage and queues a multipart
 * request to the generated link, which UploadCallback handles. Once the message exists, each
 * failure marks it ERROR, syncs it and reports to the transfer callback with "11313". A failure to
 * get the link goes to observers only.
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

class UploadLinkCallback implements DriveLinkCallback {

    final SendFileRunnable runnable;
    final FileStorageHelper storage;
    final String mimeType;

    UploadLinkCallback(SendFileRunnable runnable, FileStorageHelper storage, String mimeType) {
        this.runnable = runnable;
        this.storage = storage;
        this.mimeType = mimeType;
    }


    @Override
    public void onError(GridError error) {
        // No message exists yet at this point, so only observers hear of the error and the
        // transfer callback is not called.
        Log.e(runnable.manager.tag, "onError: " + error.toString());
        runnable.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, ErrorBuilder.build(error.getErrorType(), "11300"));
    }

    @Override
    public void onSuccess(DriveLinkResponse response) {

        final File sourceLocation = new File(runnable.filepath);

        final ChatMessageData data = new ChatMessageData();
        // The stored name comes from runnable.filename, not from the path. The same name is used
        // for the copy and for the lookup after it.
        String fileName = storage.getFileName(runnable.filename);
        data.setText(runnable.text);
        data.setFileServiceId(response.getId());
        data.setFilename(fileName);
        // File.length() returns 0 for a missing file. The size is read here again, apart from the
        // check in SendFileRunnable.
        data.setSize(sourceLocation.length());
        data.setType(mimeType);

        ChatMessage msg;

        try {
            // If creating the message fails, observers get "11303" only while the chat is not
            // started. Otherwise it returns with nothing synced and no callback.
            msg = runnable.manager.generateChatMessage(data, "file");
        } catch (GeneralSecurityException e) {
            Log.e(runnable.manager.tag, e.getMessage(), e);
            if (!runnable.manager.isChatStarted) {
                runnable.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
            }
            return;
        }

        // The UPLOADING state is set before the sync, so the provider and observers see the
        // message as uploading.
        msg.setState(ChatMessage.State.UPLOADING);

        CopyOnWriteArrayList<ChatMessage> chatMessages = new CopyOnWriteArrayList<>();
        chatMessages.add(msg);
        ChatMessageProvider.INSTANCE.syncChatMessages(chatMessages);

        runnable.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_ADDED, msg);

        runnable.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_START);

        // An IOException here comes after observers were told of the message, so the message is
        // marked ERROR and synced before the callback.
        try {
            // copy the source file into local storage before uploading it
            storage.createFile(fileName, b_2.h(a_2.a(sourceLocation)));
        } catch (IOException e) {
            Log.e(runnable.manager.tag, "failed to copy file to local storage", e);
            msg.setStatus(ChatMessage.Status.ERROR);
            CopyOnWriteArrayList<ChatMessage> failedChatMessages = new CopyOnWriteArrayList<>();
            failedChatMessages.add(msg);
            ChatMessageProvider.INSTANCE.syncChatMessages(failedChatMessages);
            runnable.callback.onError(msg, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
            return;

        }

        // The local copy is what gets uploaded, and its name becomes the filename of the "file"
        // part.
        File newFile = storage.getFile(fileName);

        Log.d(runnable.manager.tag, "onSuccess() called with: response = [" + response + "]");


        // The file part is wrapped by manager.uploadRequestBody, which gets the message and the
        // transfer callback along with the file.
        final MultipartBody requestBody = new MultipartBody.Builder()
                .e(MultipartBody.g)
                .a("file", newFile.getName(), runnable.manager.uploadRequestBody(msg, MediaType.g(mimeType), newFile, runnable.callback))
                .d();

        final Request request = new Request.Builder()
                .h(response.generateLink())
                .e(requestBody)
                .a();

        // The configuration is checked only after the message was shown and the file copied. If it
        // is missing, the copy stays in storage and the message is marked ERROR.
        Endpoint endpoint = null;
        final Configuration configuration = GridProvider.INSTANCE.getConfiguration();
        if (configuration != null) {
            endpoint = configuration.getMainEndpoint();
        } else {
            Log.e(runnable.manager.tag, "No Grid configuration available");
            msg.setStatus(ChatMessage.Status.ERROR);
            CopyOnWriteArrayList<ChatMessage> failedChatMessages = new CopyOnWriteArrayList<>();
            failedChatMessages.add(msg);
            ChatMessageProvider.INSTANCE.syncChatMessages(failedChatMessages);
            runnable.callback.onError(msg, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
            return;
        }
        // The client comes from OkHttpClientProvider for the main endpoint. UploadCallback gets
        // this object so that it can reach the runnable and the manager.
        FirebasePerfOkHttpClient.enqueue(OkHttpClientProvider.INSTANCE.obtain(endpoint).a(request), new UploadCallback(this, msg, data, newFile));
    }

}
