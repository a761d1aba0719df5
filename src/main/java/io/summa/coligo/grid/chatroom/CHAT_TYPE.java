package io.summa.coligo.grid.chatroom;

/**
 * Kinds of chat, with the type name sent to the server.
 */
public enum CHAT_TYPE {
    DIRECT(ChatRoom.CHAT_TYPE_DIRECT),
    PRIVATE(ChatRoom.CHAT_TYPE_PRIVATE),
    PUBLIC(ChatRoom.CHAT_TYPE_PUBLIC),
    CONFERENCE(ChatRoom.CHAT_TYPE_CONFERENCE);

    private final String type;

    CHAT_TYPE(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
