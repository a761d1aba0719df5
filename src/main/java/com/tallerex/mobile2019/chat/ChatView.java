/*
 * Callbacks a chat screen implements: loads of the message list and of older messages,
 * single-message removals, updates, additions and status changes, chat open, close, creation error
 * and seen events, upload start and end, and error strings.
 */
package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;

import java.util.List;

public interface ChatView {

    void onChatHistory(List<SwyxChatMessage> chatMessages);
    void onChatHistoryOlder(List<SwyxChatMessage> chatMessages);

    void onMessageRemoved(SwyxChatMessage removedMessage);
    void onMessageUpdated(SwyxChatMessage updatedMessage);
    void onMessageAdded(SwyxChatMessage addedMessage);
    void onMessageStatusUpdated(SwyxChatMessage statusMessage);

    void onChatOpened(String chatId);
    void onChatClosed(String chatId);
    void onChatCreatedError(String errorMessage);
    void onChatSetSeen();
    void onUploadEnded();

    void onError(String error);

    void onUploadStarted();
}
