/*
 * Phonebook event subtype; PHONEBOOK uses code 2, which ChatEvent.CHAT and RosterEvent.ROSTER also
 * carry.
 */
package io.summa.coligo.grid.channel;

public final class PhonebookEvent extends ChannelEvent {

    public static final PhonebookEvent PHONEBOOK = new PhonebookEvent(2);

    private PhonebookEvent() {
    }

    private PhonebookEvent(int code) {
        super(code);
    }
}
