/*
 * Carries the outcome of one message sync: the messages newly added, those updated in place, and
 * whether every store write succeeded.
 */
package io.summa.coligo.grid.chat.client;

import io.summa.coligo.grid.chat.ChatMessage;

import java.util.List;

public class ChatMessageSyncResult {
    private List<ChatMessage> added;
    private List<ChatMessage> updated;
    private boolean success;

    /**
     * Takes the updated list before the added list, the reverse of the field order.
     */
    public ChatMessageSyncResult(List<ChatMessage> updated, List<ChatMessage> added, boolean success) {
        this.updated = updated;
        this.added = added;
        this.success = success;
    }

    public List<ChatMessage> getAdded() {
        return added;
    }

    public List<ChatMessage> getUpdated() {
        return updated;
    }

    /**
     * True only when both the insert and the update wrote as many rows as messages given.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setAdded(List<ChatMessage> added) {
        this.added = added;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUpdated(List<ChatMessage> updated) {
        this.updated = updated;
    }
}
