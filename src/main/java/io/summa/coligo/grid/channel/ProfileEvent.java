/*
 * Profile event subtype whose constructors are private and which defines no instances.
 */
package io.summa.coligo.grid.channel;

public class ProfileEvent extends ChannelEvent {
    private ProfileEvent() {
    }

    private ProfileEvent(int code) {
        super(code);
    }
}
