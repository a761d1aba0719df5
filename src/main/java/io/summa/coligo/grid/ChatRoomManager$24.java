/*
 * Checks whether an audio file at a path can be sent and, if so, asks the manager for an upload
 * link, with ChatRoomManager$24$1 doing the upload. The first failed check notifies observers with
 * a code and stops. A missing channel gives CHAT_ERROR "11312", a chat that is not started gives
 * CHAT_ERROR "11303", a null or unsupported MIME type gives ERROR "11314", and a file that is too
 * large gives ERROR "11315".
 */
package io.summa.coligo.grid;

import io.summa.coligo.grid.chat.ChatFileTransferCallback;
import io.summa.coligo.grid.error.ErrorBuilder;
import io.summa.coligo.grid.error.ErrorType;
import io.summa.coligo.grid.helper.FileStorageHelper;

class ChatRoomManager$24 implements Runnable {
    final ChatRoomManager manager;
    final String filepath;
    final String text;
    final ChatFileTransferCallback callback;
    
    ChatRoomManager$24(final ChatRoomManager manager, final String filepath, final String text, final ChatFileTransferCallback callback) {
        this.manager = manager;
        this.filepath = filepath;
        this.text = text;
        this.callback = callback;
    }
    
    @Override
    public void run() {
        // Readiness is checked before storage is touched, so a chat that is not ready reads
        // nothing from the file.
        if (this.manager.chatRoomChannel == null) {
            this.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, new Object[] { ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11312") });
            return;
        }
        if (!this.manager.isChatStarted) {
            this.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.CHAT_ERROR, new Object[] { ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11303") });
            return;
        }
        final FileStorageHelper fileStorageHelperInternal = this.manager.grid.getFileStorageHelperInternal();
        final String mimeType = fileStorageHelperInternal.getMimeType(this.filepath);
        if (mimeType != null && fileStorageHelperInternal.getSupportedMimeTypes().contains(mimeType)) {
            // files larger than 50 MB are rejected
            if (fileStorageHelperInternal.getFileSize(this.filepath) > 50000000L) {
                this.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, new Object[] { ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11315") });
            }
            else {
                this.manager.getUploadLink(new ChatRoomManager$24$1(this, fileStorageHelperInternal, mimeType));
            }
        }
        else {
            this.manager.notifyObservers(ChatRoomManager.ChatRoomEvent.ERROR, new Object[] { ErrorBuilder.build(ErrorType.CLIENT_ERROR, "11314") });
        }
    }
}
