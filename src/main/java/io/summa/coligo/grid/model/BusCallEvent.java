/*
 * Pairs a Call with a flag telling whether it is incoming. Both can be replaced after
 * construction, and the event holds the given Call reference itself.
 */
package io.summa.coligo.grid.model;

public class BusCallEvent {

    private Call call;

    private boolean isIncoming;

    public BusCallEvent(Call call, boolean isIncoming) {
        this.call = call;
        this.isIncoming = isIncoming;
    }

    public Call getCall() {
        return call;
    }

    public boolean isIncoming() {
        return isIncoming;
    }

    public void setCall(final Call call) {
        this.call = call;
    }

    public void setIncoming(final boolean incoming) {
        isIncoming = incoming;
    }
}
