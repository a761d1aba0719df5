/*
 * Roster event subtype; ROSTER carries code 2, the same code as ChatEvent.CHAT.
 */
package io.summa.coligo.grid.channel;

public final class RosterEvent extends ChannelEvent {

    public static final RosterEvent ROSTER = new RosterEvent(2);

    private RosterEvent() {
    }

    private RosterEvent(int code) {
        super(code);
    }
}
