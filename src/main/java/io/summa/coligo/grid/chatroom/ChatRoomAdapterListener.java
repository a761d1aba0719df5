/*
 * Gives a do-nothing body to each of the thirteen ChatRoomListener callbacks. A caller can
 * subclass it and override only the events it needs, or use an instance directly as a listener
 * that ignores every event. None of the methods keeps state or calls another, so overrides need
 * not call super and can be added in any combination.
 */
package io.summa.coligo.grid.chatroom;

import io.summa.coligo.grid.chat.ChatMessage;
import io.summa.coligo.grid.error.GridError;

import java.util.List;

public class ChatRoomAdapterListener implements ChatRoomListener
{
    @Override
    public void onChatClosed(final String chatId)
    {

    }

    @Override
    public void onChatError(final GridError error)
    {

    }

    @Override
    public void onChatHistory(final List<ChatMessage> messages)
    {

    }

    @Override
    public void onChatHistoryOlder(final List<ChatMessage> messages)
    {

    }

    @Override
    public void onChatMessageAdded(final ChatMessage message)
    {

    }

    @Override
    public void onChatMessageRemoved(final ChatMessage message)
    {

    }

    @Override
    public void onChatMessageStatusUpdated(final ChatMessage message)
    {

    }

    @Override
    public void onChatMessageUpdated(final ChatMessage message)
    {

    }

    @Override
    public void onChatOpened(final String chatId)
    {

    }

    @Override
    public void onChatSetSeen()
    {

    }

    @Override
    public void onError(final GridError error)
    {

    }

    @Override
    public void onUploadEnded()
    {

    }

    @Override
    public void onUploadStarted()
    {

    }
}
