/*
 * Chat event subtype; CHAT takes code 2, just above ERROR and JOINED.
 */
package io.summa.coligo.grid.channel;

public final class ChatEvent extends ChannelEvent {
    public static final ChatEvent CHAT = new ChatEvent(2);

    private ChatEvent() {
    }

    private ChatEvent(int code) {
        super(code);
    }
}
