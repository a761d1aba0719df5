/*
 * Base class for a call list that tells subscribers about each added or removed call and then runs
 * a subclass hook. Subclasses store the calls themselves and call onCallAdd or onCallRemove. Each
 * notification goes to every subscriber before afterCallAdd or afterCallRemove runs.
 */
package io.summa.coligo.grid.callhistory.clients;

import io.summa.coligo.grid.callhistory.CallLog;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

public abstract class CallHistory implements CallLogEntityCallback {

    /**
     * Copy-on-write, so subscribing or unsubscribing while a notification loop is iterating
     * doesn't disturb that loop.
     */
    private Collection<CallLogEntityCallback> entityCallbacks = new CopyOnWriteArraySet<CallLogEntityCallback>();

    public abstract void addCall(CallLog call) throws IllegalArgumentException, IllegalStateException;

    public abstract void addCalls(Collection<CallLog> callList) throws IllegalArgumentException, IllegalStateException;

    public abstract void afterCallsAdd(Collection<CallLog> callList);

    public abstract void afterCallAdd(CallLog call);

    public abstract Collection<CallLog> getCalls();

    public abstract void afterCallRemove(CallLog call);

    public abstract void removeCall(CallLog call) throws IllegalArgumentException, IllegalStateException;

    public abstract void removeCalls(Collection<CallLog> callList) throws IllegalArgumentException, IllegalStateException;

    /**
     * Replaces the subscriber collection with the client's own, so earlier subscribers stop being
     * notified and later subscribe or unsubscribe calls change the client's collection.
     */
    public void attachEntityCallbacks(CallLogDataClient client) {
        //noinspection unchecked
        this.entityCallbacks = client.getCallLogEntityCallbacks();
    }

    @Override
    public final void onCallAdd(CallLog call, int position) {
        for (CallLogEntityCallback entityCallback : entityCallbacks) {
            entityCallback.onCallAdd(call, position);
        }
        afterCallAdd(call);
    }

    @Override
    public void onCallAdd(CallLog call) {
        for (CallLogEntityCallback entityCallback : entityCallbacks) {
            entityCallback.onCallAdd(call);
        }
        afterCallAdd(call);
    }

    @Override
    public final void onCallRemove(CallLog call, int position) {
        for (CallLogEntityCallback entityCallback : entityCallbacks) {
            entityCallback.onCallRemove(call, position);
        }
        afterCallRemove(call);
    }

    @Override
    public void onCallRemove(CallLog call) {
        for (CallLogEntityCallback entityCallback : entityCallbacks) {
            entityCallback.onCallRemove(call);
        }
        afterCallRemove(call);
    }

    public void subscribe(CallLogEntityCallback callback) {
        entityCallbacks.add(callback);
    }

    public void unsubscribe(CallLogEntityCallback callback) {
        entityCallbacks.remove(callback);
    }

}
