/*
 * Adapter for PushCallback whose methods all do nothing, so a subclass overrides only the cases it
 * handles. The Envelope overloads are extra methods of this class, not part of PushCallback.
 */
package io.summa.coligo.grid.base;

import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;

public class EnvelopeCallback implements PushCallback {

    @Override
    public void onSuccess() {
    }

    /**
     * An overload that receives the reply envelope; by default it ignores it.
     */
    public void onSuccess(Envelope envelope) {
    }

    @Override
    public void onError(GridError gridError) {
    }

    public void onError(Envelope envelope) {
    }
}
