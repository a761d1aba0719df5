/*
 * Pairs one of three events, BUSY, CANCELED or BYE, with a text phrase; both can be changed after
 * construction.
 */
package io.summa.coligo.grid.model;

public class Reason {

    private Event mEvent;
    private String mPhrase;

    /**
     * Sets the phrase to an empty string, so a reason built this way returns non-null from
     * getPhrase. The two-argument form stores whatever it is given, null included.
     */
    public Reason(Event event) {
        mEvent = event;
        mPhrase = "";
    }

    public Reason(Event event, String phrase) {
        mEvent = event;
        mPhrase = phrase;
    }

    public Event getEvent() {
        return mEvent;
    }

    public String getPhrase() {
        return mPhrase;
    }

    public void setEvent(Event mEvent) {
        this.mEvent = mEvent;
    }

    public void setPhrase(String mPhrase) {
        this.mPhrase = mPhrase;
    }

    public enum Event{
        BUSY,
        CANCELED,
        BYE
    }
}
