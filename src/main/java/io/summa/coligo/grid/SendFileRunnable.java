/*
 * Starts sending a file. It checks its preconditions in order: the channel exists, the chat is
 * started, the mime type is supported and the size is within the limit. Each failure notifies
 * observers with its own code and stops, without calling the transfer callback. If every check
 * passes, it asks for an upload link with an UploadLinkCallback. That callback keeps this
 * runnable, and the later steps read the manager, path, name, text and callback from it.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.chat.ChatFileTransferCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.helper.FileStorageHelper;

class SendFileRunnable implements Runnable {
    final ChatRoomManager manager;
    final String filepath;
    final String text;
    final ChatFileTransferCallback callback;
    final String filename;

    SendFileRunnable(ChatRoomManager manager, String filepath, String text, ChatFileTransferCallback callback, String filename) {
        this.manager = manager;
        this.filepath = filepath;
        this.text = text;
        this.callback = callback;
        this.filename = filename;
    }

    @Override
    public void run() {
        Log.d(manager.tag, "sendFileMessage() called with: filepath = [" + filepath + "], text = [" + text + "], callback = [" + callback + "]");

        // The channel is checked first because every later step pushes on it.
        if (manager.chatRoomChannel == null) {
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312"));
            return;
        }

        // isChatStarted is set only by FileStartPushCallback once "file:start" succeeds.
        if (!manager.isChatStarted) {
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303"));
            return;
        }

        final FileStorageHelper storage = manager.grid.getFileStorageHelperInternal();
        final String mimeType = storage.getMimeType(filepath);

        // An unknown (null) mime type is rejected the same way as an unsupported one.
        if (mimeType == null || !storage.getSupportedMimeTypes().contains(mimeType)) {
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11314"));
            return;
        }


        // The check is strictly greater than 50000000, so a file of exactly 50000000 bytes passes
        // and 50000001 is rejected.
        final long filesize = storage.getFileSize(filepath);
        // upload size limit in bytes
        if (filesize > 50000000) {
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11315"));
            return;
        }

        // The size and mime checks run before any chat message exists, so no message is created
        // for a rejected file.
        manager.getUploadLink(new UploadLinkCallback(this, storage, mimeType));
    }
}
