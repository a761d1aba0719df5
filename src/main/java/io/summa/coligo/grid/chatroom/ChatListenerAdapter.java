/*
 * Implements every ChatListener method as a no-op, so a subclass overrides just the events it
 * needs and ignores the rest.
 */
package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.error.GridError;

/**
 * ChatListener with empty methods; override only what is needed.
 */
public abstract class ChatListenerAdapter implements ChatListener {

    @Override
    public void onChatCreate(String chatId) {
    }

    /**
     * Error callbacks are dropped too unless overridden, so a subclass that handles only success
     * hears nothing of a failure.
     */
    @Override
    public void onChatCreatedError(GridError error) {
    }

    @Override
    public void onChatUpdate() {
    }

    @Override
    public void onChatUpdateError(GridError error) {
    }

    @Override
    public void onChatAdd(ChatRoom... chats) {
    }

    @Override
    public void onChatAddError(GridError error) {
    }

    @Override
    public void onChatDelete(ChatRoom... chats) {
    }

    @Override
    public void onChatDeleteError(GridError error) {
    }

    @Override
    public void onChatMemberAdded() {
    }

    @Override
    public void onChatMemberAddedError(GridError error) {
    }

    @Override
    public void onChatMemberRemoved() {
    }

    @Override
    public void onChatMemberRemovedError(GridError error) {
    }

    /**
     * Any method left unoverridden means that event is silently lost for this listener.
     */
    @Override
    public void onChatUserIdUpdated(String userId) {
    }
}
