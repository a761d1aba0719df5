/*
 * Receives the drive link for a file send and performs the upload. It builds message data from the
 * task's text, the link id, the file size and the MIME type, then has the manager generate a chat
 * message. It marks that message UPLOADING, stores it, and tells observers it was added and that
 * uploading started. It then copies the source file into storage and posts that copy as a
 * multipart form to the link, with a FileUploadCallback. A failure to get the link only notifies
 * observers.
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

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;

class UploadLinkCallback implements DriveLinkCallback {

    final FileStorageHelper storage;
    final String mimeType;
    final ChatFileSendTask sendTask;

    UploadLinkCallback(ChatFileSendTask sendTask, FileStorageHelper storage, String mimeType) {
        this.sendTask = sendTask;
        this.storage = storage;
        this.mimeType = mimeType;
    }

    @Override
    public void onError(GridError error) {
        Log.e(sendTask.manager.tag, "onError: " + error.toString());
        // No message exists yet at this point, so the error goes to observers only and not to the
        // task callback.
        sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, new Object[]{ErrorBuilder.build(error.getErrorType(), "11300")});
    }

    @Override
    public void onSuccess(DriveLinkResponse response) {

        ChatMessageData messageData = new ChatMessageData();
        // The size is read again from the path here, not taken from the task's earlier check.
        long fileSize = storage.getFileSize(sendTask.filePath);
        messageData.setText(sendTask.text);
        messageData.setFileServiceId(response.getId());
        messageData.setSize(fileSize);
        messageData.setType(mimeType);
        ChatMessage message;
        try {
            // A GeneralSecurityException ends the send with code 11314 to observers. Nothing has
            // been stored or announced yet at this point.
            message = sendTask.manager.generateChatMessage(messageData, "image");
        } catch (GeneralSecurityException gse) {
            Log.e(sendTask.manager.tag, gse.getMessage(), gse);
            sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, new Object[]{ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11314")});
            return;
        }
        // The message is stored and announced before the copy and the upload. Each later failure
        // therefore marks this same message ERROR and stores it again, as both error paths below
        // do.
        message.setState(ChatMessage.State.UPLOADING);
        CopyOnWriteArrayList<ChatMessage> messageList = new CopyOnWriteArrayList<>();
        messageList.add(message);
        ChatMessageProvider.INSTANCE.syncChatMessages(messageList);

        sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MESSAGE_ADDED, new Object[]{message});
        sendTask.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_MEDIA_UPLOADING_START, new Object[0]);
        File sourceFile = new File(sendTask.filePath);
        // The stored copy is named from the file service id and the MIME type, and that copy, not
        // the source path, is what gets uploaded.
        String fileName = storage.createFileName(messageData.getFileServiceId(), messageData.getType());
        try {
            storage.createFile(fileName, FileUtils.readFileToByteArray(sourceFile));
        } catch (IOException ioe) {
            // A failed read or write reports 11313 through the task callback, because the message
            // already exists.
            Log.e(sendTask.manager.tag, "failed to copy file to local storage", ioe);
            message.setStatus(ChatMessage.Status.ERROR);
            CopyOnWriteArrayList<ChatMessage> errorList = new CopyOnWriteArrayList<>();
            errorList.add(message);
            ChatMessageProvider.INSTANCE.syncChatMessages(errorList);
            sendTask.callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
            return;
        }
        // create body for uploading
        File file = storage.getFile(fileName);
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        multipartBuilder.setType(MultipartBody.FORM);
        multipartBuilder.addFormDataPart("file", file.getName(), sendTask.manager.uploadRequestBody(message, MediaType.parse(mimeType), file, sendTask.callback));
        MultipartBody requestBody = multipartBuilder.build();

        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(response.generateLink());
        requestBuilder.post(requestBody);
        Request authorizedRequest = requestBuilder.build();
        Endpoint endpoint = null;
        Configuration config = GridProvider.INSTANCE.getConfiguration();
        // Without a configuration there is no main endpoint to pick an HTTP client, so the message
        // fails with code 11313, as on a copy error.
        if (config == null) {
            Log.e(sendTask.manager.tag, "No Grid configuration available");
            message.setStatus(ChatMessage.Status.ERROR);
            CopyOnWriteArrayList<ChatMessage> errorList = new CopyOnWriteArrayList<>();
            errorList.add(message);
            ChatMessageProvider.INSTANCE.syncChatMessages(errorList);
            sendTask.callback.onError(message, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11313"));
            return;
        } else {
            endpoint = config.getMainEndpoint();
        }
        // The call is queued, so this method returns before the upload finishes.
        // FileUploadCallback receives the result together with the stored copy.
        FirebasePerfOkHttpClient.enqueue(
                OkHttpClientProvider.INSTANCE.obtain(endpoint).newCall(authorizedRequest),
                new FileUploadCallback(this, message, messageData, file)
        );

    }

}
