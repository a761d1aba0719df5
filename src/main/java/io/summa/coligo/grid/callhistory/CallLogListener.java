package io.summa.coligo.grid.callhistory;

/**
 * Call history events of CallLogManager.
 */
public interface CallLogListener {

    void onCallLogList();

    void onCallLogAdded(CallLog callLog);

    void onError();
}
