/*
 * Callbacks for call events: setup (initiated, incoming, ringing, progress, answered), hold and
 * unhold from either side, periodic ticks, toggling the active call, an end with a Reason, and
 * errors.
 */
package io.summa.coligo.grid.call;

import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.model.Call;
import io.summa.coligo.grid.model.Reason;

/**
 * Call events of CallManager.
 */
public interface CallListener {

    void onAnswered(Call call);

    void onEndCall(Call call, Reason reason);

    void onRinging(Call call);

    void onCallInitiated(Call call);

    void onCallIncoming(Call call);

    void onActiveCallToggle();

    void onHold(Call call);

    void onHoldRemote(Call call);

    void onUnhold(Call call);

    void onUnholdRemote(Call call);

    void onProgress(Call call);

    void onTick(Call call);

    void onError(GridError error);
}
