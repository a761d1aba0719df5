/*
 * Checks a file before it is sent to a chat room, then asks the manager for an upload link. The
 * manager must have a channel and a started chat, and the file needs a supported MIME type and a
 * size within the limit. Each failed check reports a client error to observers and ends the run. A
 * passing file continues in an UploadLinkCallback, which carries this task and the MIME type found
 * here.
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.chat.ChatFileTransferCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.helper.FileStorageHelper;

class ChatFileSendTask implements Runnable {

    final ChatRoomManager manager;
    final String filePath;
    final String text;
    final ChatFileTransferCallback callback;

    ChatFileSendTask(ChatRoomManager manager, String filePath, String text, ChatFileTransferCallback callback) {
        this.manager = manager;
        this.filePath = filePath;
        this.text = text;
        this.callback = callback;
    }

    public void run() {
        // The channel is checked before the started flag, and both of these failures go out as
        // CHAT_ERROR, not ERROR.
        if (manager.chatRoomChannel == null) {
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, new Object[]{ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312")});
            return;
        } else if (!manager.isChatStarted) {
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, new Object[]{ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303")});
            return;
        }

        FileStorageHelper storage = manager.grid.getFileStorageHelperInternal();

        String mimeType = storage.getMimeType(filePath);
        if (mimeType == null || !storage.getSupportedMimeTypes().contains(mimeType)) {
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, new Object[]{ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11314")});
            return;
        }

        long size = storage.getFileSize(filePath);
        // A file of exactly MAX_FILE_SIZE_IN_BYTES still passes.
        if (size > ChatRoomManager.MAX_FILE_SIZE_IN_BYTES){
            manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, new Object[]{ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11315")});
            return;
        }

        manager.getUploadLink(new UploadLinkCallback(this, storage, mimeType));
    }

}
