/*
 * Holds one chat message together with the callback to notify about its media transfer. Two items
 * count as equal when their messages share a local id, so a collection of items can tell that a
 * message is already queued.
 */
package io.summa.coligo.grid.chat;

import android.text.TextUtils;

import java.util.UUID;

public class ChatMediaDownloadItem {

    private ChatFileTransferCallback callback;
    private ChatMessage message;

    public ChatMediaDownloadItem(ChatMessage message, ChatFileTransferCallback callback) {
        this.message = message;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object obj) {
        return obj != null && getClass() == obj.getClass()
                && ((ChatMediaDownloadItem) obj).getMessage().getLocalId().
                equals(getMessage().getLocalId());
    }

    public ChatFileTransferCallback getCallback() {
        return callback;
    }

    public ChatMessage getMessage() {
        return message;
    }

    /**
     * A null local id falls back to identity hashing, and an empty one uses the string's own hash.
     * Any other local id must be a UUID string, or UUID.fromString throws
     * IllegalArgumentException.
     */
    @Override
    public int hashCode() {
        String localId = message.getLocalId();
        if (localId == null || TextUtils.isEmpty(localId))
            return localId == null ? super.hashCode() : localId.hashCode();
        else
            return UUID.fromString(localId).hashCode();
    }
}
