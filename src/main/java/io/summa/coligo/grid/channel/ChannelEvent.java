/*
 * Event wrapper around an integer code: handlers compare codes, not instances, and the base
 * reserves 0 for ERROR and 1 for JOINED.
 */
package io.summa.coligo.grid.channel;

public class ChannelEvent {

    public static final ChannelEvent ERROR = new ChannelEvent(0);
    public static final ChannelEvent JOINED = new ChannelEvent(1);

    private int event;

    ChannelEvent() {
    }

    ChannelEvent(int code) {
        this.event = code;
    }

    public int getEvent() {
        return event;
    }
}
