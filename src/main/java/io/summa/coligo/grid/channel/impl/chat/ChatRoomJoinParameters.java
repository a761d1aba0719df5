/*
 * Join payload for a chat room: the channel version from EmptyJoinParams plus the chat id, with
 * CHAT_ID as the key name for that id.
 */
package io.summa.coligo.grid.channel.impl.chat;

import io.summa.coligo.grid.base.EmptyJoinParams;

/**
 * Join payload of one chat room channel.
 */
public class ChatRoomJoinParameters extends EmptyJoinParams {
    public static final String CHAT_ID = "chat_id";

    private final String chatId;

    public ChatRoomJoinParameters(String version, String chatId) {
        super(version);
        this.chatId = chatId;
    }

    public String getChatId() {
        return chatId;
    }
}
