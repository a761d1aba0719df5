/*
 * Fixed event codes: ERROR is 0 and JOINED is 1. They are read through getEvent. The no-argument
 * constructor leaves the code at 0.
 */
package io.summa.coligo.grid.chatroom;

public class ChatRoomChannelEvent {

    public static final ChatRoomChannelEvent ERROR = new ChatRoomChannelEvent(0);
    public static final ChatRoomChannelEvent JOINED = new ChatRoomChannelEvent(1);

    private int event;

    ChatRoomChannelEvent() { }

    public int getEvent() {
        return event;
    }

    ChatRoomChannelEvent(int e) {
        this.event = e;
    }
}
