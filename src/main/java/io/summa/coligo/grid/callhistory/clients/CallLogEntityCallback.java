package io.summa.coligo.grid.callhistory.clients;

import io.summa.coligo.grid.callhistory.CallLog;

/**
 * Changes of a call history, told to its subscribers.
 */
public interface CallLogEntityCallback {

    void onCallAdd(CallLog call, int position);

    void onCallAdd(CallLog call);

    void onCallRemove(CallLog call, int position);

    void onCallRemove(CallLog call);
}
