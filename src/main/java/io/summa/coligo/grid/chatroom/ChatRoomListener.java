package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.error.GridError;

import java.util.List;

/**
 * Callbacks for one chat room's lifecycle, messages, history, seen state and uploads. Both onError
 * and onChatError carry a GridError; the latter is for chat operations. Extend
 * ChatRoomAdapterListener to override only some callbacks instead of implementing all of them.
 */
public interface ChatRoomListener
{

    /**
     * This event is dispatched when a chat room is opened.
     * @param chatId the identifier of the chat room
     */
    void onChatOpened(String chatId);

    /**
     * This event is dispatched when chat room history is received.
     * @param messages the list of messages
     */
    void onChatHistory(List<ChatMessage> messages);

    /**
     * This event is dispatched when a new message has been added to a chat room.
     * @param message the new message
     */
    void onChatMessageAdded(ChatMessage message);

    /**
     * This event is dispatched when a message from a chat room has been removed.
     * @param message the removed message
     */
    void onChatMessageRemoved(ChatMessage message);

    /**
     * This event is dispatched when a message from a chat room has been updated.
     * @param message the updated message
     */
    void onChatMessageUpdated(ChatMessage message);

    /**
     * This event is dispatched when the status of a sent message changes.
     * @param message the message that contains the updated status
     */
    void onChatMessageStatusUpdated(ChatMessage message);

    /**
     * This event is dispatched when a request for older messages has been completed
     * @param messages the messages that have been loaded
     */
    void onChatHistoryOlder(List<ChatMessage> messages);

    /**
     * This event is dispatched when a chat room is closed.
     * @param chatId the identifier of the chat room
     */
    void onChatClosed(String chatId);

    /**
     * This event is dispatched when an error has been encountered.
     * @param error the error encountered
     */
    void onError(GridError error);

    /**
     * This event is dispatched when an error has been encountered during a chat operation.
     * @param error the error encountered
     */
    void onChatError(GridError error);

    /**
     * This event is dispatched when the seen status of messages have been changed
     */
    void onChatSetSeen();

    /**
     * This event is dispatched when an upload has been started.
     */
    void onUploadStarted();

    /**
     * This event is dispatched when an upload has been finished.
     */
    void onUploadEnded();

}
