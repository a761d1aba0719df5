package com.tallerex.mobile2019.chat;

import com.tallerex.mobile2019.chat.room2.ChatMessage2;

import java.util.List;

/**
 * Callbacks for the conversation screen: history loading, message changes, chat state and errors.
 */
public interface ChatView {

    void onChatHistory(List<ChatMessage2> chatMessages);
    void onChatHistoryOlder(List<ChatMessage2> chatMessages);

    void onMessageSent(ChatMessage2 sentMessage);
    void onMessageReceived(ChatMessage2 receivedMessage);
    void onMessageUpdated(ChatMessage2 updatedMessage);
    void onMessageRemoved(ChatMessage2 removedMessage);

    void onChatOpened(String chatId);
    void onChatClosed(String chatId);
    void onChatRead(String chatId);
    void onChatSetSeen();
    void onChatLoading();

    void onError(String error);

    void onLoadingFinished();
}
