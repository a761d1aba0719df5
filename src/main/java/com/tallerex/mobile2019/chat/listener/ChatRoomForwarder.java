/*
 * Receives one chat room's callbacks from the grid library and passes them on to a ChatView. Each
 * library ChatMessage is converted through a per-instance SwyxChatMessageMapper first, while
 * close, seen and upload start or end pass straight through. The chat id given at construction is
 * replaced whenever the library reports the room opened, so getChatId returns the latest opened
 * id.
 */
package com.tallerex.mobile2019.chat.listener;

import com.tallerex.mobile2019.chat.SwyxChatMessageMapper;
import com.tallerex.mobile2019.chat.ChatView;
import com.tallerex.mobile2019.chat.room2.SwyxChatMessage;
import com.tallerex.mobile2019.logging.AppLog;

import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.chatroom.ChatRoomListener;
import io.summa.coligo.grid.error.GridError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Forwards events for one chat room from the grid library to a ChatView. Library messages are
 * mapped to SwyxChatMessage before they are forwarded.
 */
public class ChatRoomForwarder implements ChatRoomListener {
    private static final AppLog logger = AppLog.forClass(ChatRoomForwarder.class);
    private final ChatView listener;
    /**
     * Not final, because onChatOpened overwrites it; onChatClosed leaves it unchanged.
     */
    private String chatId;

    /**
     * One mapper per forwarder, used for single messages through toSwyxMessage and for lists
     * through mapMessages.
     */
    private SwyxChatMessageMapper mMessageMapper = new SwyxChatMessageMapper();

    public ChatRoomForwarder(ChatView listener, String chatId) {
        this.listener = listener;
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }

    @Override
    public void onChatClosed(String chatId) {
        listener.onChatClosed(chatId);
    }

    @Override
    public void onChatError(GridError gridError) {
        logger.debug("onChatError: " + gridError.getErrorMessage());
        // Forwards the error's message text, whereas onError below forwards its error code; both
        // go to a ChatView method named onError.
        listener.onError(gridError.getErrorMessage());
    }

    @Override
    public void onChatHistory(List<ChatMessage> history) {
        logger.debug("onChatHistory: " + history.size());
        // The history is copied before sorting so the list the library passed in is not reordered;
        // Collections.sort uses ChatMessage's natural ordering.
        List<ChatMessage> sortedHistory = new ArrayList<>();
        sortedHistory.addAll(history);

        Collections.sort(sortedHistory);
        List<SwyxChatMessage> mappedMessages = mMessageMapper.mapMessages(sortedHistory);
        listener.onChatHistory(mappedMessages);
    }

    @Override
    public void onChatHistoryOlder(List<ChatMessage> olderHistory) {
        logger.debug("onChatHistoryOlder: " + olderHistory);
        // Older history is mapped in the order received, without the sort that onChatHistory
        // applies.
        List<SwyxChatMessage> mappedMessages = mMessageMapper.mapMessages(olderHistory);
        listener.onChatHistoryOlder(mappedMessages);
    }

    @Override
    public void onChatMessageAdded(ChatMessage message) {
        logger.debug("onChatMessageAdded");
        SwyxChatMessage mappedMessage = mMessageMapper.toSwyxMessage(message);
        listener.onMessageAdded(mappedMessage);
    }

    @Override
    public void onChatMessageRemoved(ChatMessage message) {
        logger.debug("onChatMessageRemoved: " + message.getFlags().toString());
        SwyxChatMessage mappedMessage = mMessageMapper.toSwyxMessage(message);
        listener.onMessageRemoved(mappedMessage);
    }

    @Override
    public void onChatMessageStatusUpdated(ChatMessage message) {
        logger.debug("onChatMessageStatusUpdated()");
        SwyxChatMessage mappedMessage = mMessageMapper.toSwyxMessage(message);
        listener.onMessageStatusUpdated(mappedMessage);
    }

    @Override
    public void onChatMessageUpdated(ChatMessage message) {
        logger.debug("onChatMessageUpdated: " + message.getLocalId());
        SwyxChatMessage mappedMessage = mMessageMapper.toSwyxMessage(message);
        listener.onMessageUpdated(mappedMessage);
    }

    @Override
    public void onChatOpened(String chatId) {
        logger.debug("onChatOpened: " + chatId);
        // The id is stored before the view is notified, so a view that calls getChatId from its
        // onChatOpened already gets the new id.
        this.chatId = chatId;
        listener.onChatOpened(chatId);
    }

    @Override
    public void onChatSetSeen() {
        logger.debug("onChatSetSeen");
        listener.onChatSetSeen();
    }

    @Override
    public void onError(GridError gridError) {
        logger.debug("onError: " + gridError.getErrorCode());
        listener.onError(gridError.getErrorCode());
    }

    @Override
    public void onUploadEnded() {
        listener.onUploadEnded();
    }

    @Override
    public void onUploadStarted() {
        listener.onUploadStarted();
    }
}
