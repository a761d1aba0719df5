/*
 * Abstract CallListener whose thirteen methods all do nothing, so a subscriber overrides only the
 * events it needs. If a method is added to CallListener without an empty override here, every
 * concrete subclass must implement it.
 */
package io.summa.coligo.grid.call;

import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.model.Call;
import io.summa.coligo.grid.model.Reason;

/**
 * CallListener with empty methods; override only what is needed.
 */
public abstract class CallListenerAdapter implements CallListener {

    @Override
    public void onAnswered(Call call) {
    }

    @Override
    public void onEndCall(Call call, Reason reason) {
    }

    @Override
    public void onRinging(Call call) {
    }

    @Override
    public void onCallInitiated(Call call) {
    }

    @Override
    public void onCallIncoming(Call call) {
    }

    @Override
    public void onActiveCallToggle() {
    }

    @Override
    public void onHold(Call call) {
    }

    @Override
    public void onHoldRemote(Call call) {
    }

    @Override
    public void onUnhold(Call call) {
    }

    @Override
    public void onUnholdRemote(Call call) {
    }

    @Override
    public void onProgress(Call call) {
    }

    @Override
    public void onTick(Call call) {
    }

    @Override
    public void onError(GridError error) {
    }
}
