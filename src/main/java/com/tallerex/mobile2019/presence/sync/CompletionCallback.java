/*
 * Callback pair for reporting that an asynchronous task failed or finished.
 */
package com.tallerex.mobile2019.presence.sync;

public interface CompletionCallback {

    void onError(final Throwable e);

    void onCompleted();

}
