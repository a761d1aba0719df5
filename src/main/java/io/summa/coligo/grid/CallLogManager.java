/*
 * Handles call-history messages from the grid channel, a full list or a diff, updates the stored
 * history through CallLogProvider, and reports the outcome to subscribers as CALL_LOG_EVENT
 * values. getListenerMap ties the two message names to the two callbacks. Each callback hands its
 * envelope to one single-thread executor, and registerClient and unregisterClient use the same
 * executor. So messages and client changes run one at a time, in the order they were queued. Each
 * event goes to internal subscribers first, then to the public subscriber list.
 */
package io.summa.coligo.grid;

import android.util.Log;

import io.summa.coligo.grid.callhistory.CallLog;
import io.summa.coligo.grid.callhistory.CallLogListener;
import io.summa.coligo.grid.callhistory.CallLogMapper;
import io.summa.coligo.grid.callhistory.CallLogProvider;
import io.summa.coligo.grid.callhistory.ICallLogManager;
import io.summa.coligo.grid.callhistory.clients.CallHistory;
import io.summa.coligo.grid.callhistory.clients.CallLogDataClient;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.helper.LogNonFatalsHelper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;

import java.security.GeneralSecurityException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CallLogManager extends GridConnectedManager<CallLogListener, CallLogManager.CALL_LOG_EVENT> implements ICallLogManager,
        ChannelStackListener {
    private String TAG = CallLogManager.class.getSimpleName();

    /**
     * CALL_LOG_ADDED must carry a CallLog as its first parameter. The notify methods read no
     * parameters for CALL_LOG_FULL or CALL_LOG_ERROR.
     */
    enum CALL_LOG_EVENT {CALL_LOG_FULL, CALL_LOG_ADDED, CALL_LOG_ERROR}

    /**
     * Message name for a full replacement of the call history; getListenerMap routes it to
     * mCallFullListener.
     */
    public static final String ON_CALL_HISTORY_FULL = "call_history";

    /**
     * Message name for an incremental update; getListenerMap routes it to mCallDiffListener.
     */
    public static final String ON_CALL_HISTORY_ADD = "call_history_diff";

    private ExecutorService executor;

    CallLogManager() {
        // With one worker thread, a diff that arrives after a full list is applied only after that
        // full list has finished.
        executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Does no database work on the calling thread; it only queues callFullEvent on the executor.
     */
    private IMessageCallback mCallFullListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(TAG, "mCallFullListener() called with: envelope = [" + envelope + "]");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callFullEvent(envelope);
                }
            });
        }
    };

    /**
     * Same hand-off as mCallFullListener, but it queues callDiffEvent.
     */
    private IMessageCallback mCallDiffListener = new IMessageCallback() {
        @Override
        public void onMessage(final Envelope envelope) {
            Log.d(TAG, "mCallDiffListener() called with: envelope = [" + envelope + "]");
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    callDiffEvent(envelope);
                }
            });
        }
    };

    private void callDiffEvent(final Envelope envelope) {

        Log.d(TAG, "callDiffEvent() called with: envelope = [" + envelope + "]");

        // The payload is parsed before the insert, so the callback below can reuse the same parsed
        // calls.
        final CallHistory callHistory = CallLogMapper.MAP.fromJson(envelope.getPayload());
        // Asynchronous insert; the callback decides whether to notify subscribers.
        CallLogProvider.INSTANCE.insert(callHistory, true, new DataProviderCallback() {
            @Override
            public void onSuccess() {
                // Only a diff with exactly one call raises CALL_LOG_ADDED. A diff of zero or two
                // calls that is stored successfully notifies no one.
                if (callHistory.getCalls().size() == 1) {
                    CallLog callLog = callHistory.getCalls().iterator().next();
                    notifyInternalObservers(CALL_LOG_EVENT.CALL_LOG_ADDED, callLog);
                    notifyObservers(CALL_LOG_EVENT.CALL_LOG_ADDED, callLog);
                }
            }

            @Override
            public void onError(String message) {
                // Any insert failure becomes a CALL_LOG_ERROR event, and the message is only
                // logged.
                Log.e(TAG, "onError() called with: message = [" + message + "]");
                notifyInternalObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
                notifyObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
            }
        });
    }

    private void callFullEvent(final Envelope envelope) {
        Log.d(TAG, "callFullEvent() called with: envelope = [" + envelope + "]");

        // Replace the stored call history with the full list from the payload
        CallLogProvider.INSTANCE.obtain(new DataProviderObtainingCallback<CallHistory>() {
            @Override
            public void onSuccess(CallHistory separatedForUi) {
                // The CallHistory passed to onSuccess is not used. Obtaining only gates the
                // delete-then-insert sequence that follows.
                boolean success = CallLogProvider.INSTANCE.delete(null);
                if (success) {
                    // The payload is parsed only after the delete succeeds, and this insert
                    // returns its result directly instead of using a callback.
                    success = CallLogProvider.INSTANCE.insert(CallLogMapper.MAP.fromJson(envelope.getPayload()), false);
                    if (success) {
                        // The provider's current data is passed along, but notifyInternalObservers
                        // and notifyObservers ignore parameters for CALL_LOG_FULL. Subscribers
                        // must query the data themselves.
                        notifyInternalObservers(CALL_LOG_EVENT.CALL_LOG_FULL, CallLogProvider.INSTANCE.get());
                        notifyObservers(CALL_LOG_EVENT.CALL_LOG_FULL, CallLogProvider.INSTANCE.get());
                    } else {
                        notifyInternalObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
                        notifyObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
                        // The whole payload text goes into the non-fatal report.
                        String message = "Unable to insert CallHistory data in database with this envelope: " + envelope.getPayload().toString();
                        LogNonFatalsHelper.log(CallLogManager.class, "callFullEvent", new IllegalStateException(message));
                    }

                } else {
                    // A failed delete skips the insert; observers get a CALL_LOG_ERROR event.
                    notifyInternalObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
                    notifyObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
                    String message = "Unable to delete local CallHistory data from database";
                    LogNonFatalsHelper.log(CallLogManager.class, "callFullEvent", new IllegalStateException(message));
                }

            }

            // Failure to obtain is turned into a CALL_LOG_ERROR event.
            @Override
            public void onError(String s) {
                Log.e(TAG, "Couldn't update call list [2]: " + s);
                notifyInternalObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
                notifyObservers(CALL_LOG_EVENT.CALL_LOG_ERROR);
            }
        });
    }


    /**
     * Builds a new map on each call, keyed by the two message names above.
     */
    Map<String, IMessageCallback> getListenerMap() {

        Map<String, IMessageCallback> map = new HashMap<>();
        map.put(ON_CALL_HISTORY_FULL, mCallFullListener);
        map.put(ON_CALL_HISTORY_ADD, mCallDiffListener);

        return map;

    }


    /**
     * Channel errors are only logged; no CALL_LOG_ERROR event is raised for them.
     */
    @Override
    public void onError(GridError error) {
        Log.d(TAG, "onError() called with: error = [" + error + "]");
    }

    @Override
    public void onJoin(Envelope joinEnvelope) {
        Log.d(TAG, "onJoin() called");
    }


    @Override
    public void registerClient(final CallLogDataClient client) {
        // Queued behind any pending messages, so the client is registered only after earlier
        // updates are applied.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The provider's obtain runs before register, on the executor thread.
                CallLogProvider.INSTANCE.obtain();
                CallLogProvider.INSTANCE.register(client);
            }
        });
    }

    @Override
    public void unregisterClient(final CallLogDataClient client) {
        // Queued like registration, so a register followed by an unregister for the same client
        // runs in that order.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                CallLogProvider.INSTANCE.unregister(client);
            }
        });
    }

    @Override
    public void registerGridController(Grid grid) throws GeneralSecurityException {
        super.registerGridController(grid);
    }

    /**
     * Notifies the internal subscribers of the given event.
     */
    @Override
    protected void notifyInternalObservers(CALL_LOG_EVENT event, Object... params) {

        // For CALL_LOG_ADDED, params must hold a CallLog at index 0. A missing value or one of
        // another type throws while dispatching.
        for (CallLogListener subscriber : mSubscriberInternalList) {
            switch (event) {
                case CALL_LOG_FULL:
                    subscriber.onCallLogList();
                    break;
                case CALL_LOG_ADDED:
                    subscriber.onCallLogAdded((CallLog) params[0]);
                    break;
                case CALL_LOG_ERROR:
                    subscriber.onError();
                    break;
            }
        }
    }

    @Override
    protected void notifyObservers(CALL_LOG_EVENT event, Object... params) {
        // Public subscribers use the same event-to-method dispatch as internal ones and are
        // notified after them.
        for (CallLogListener subscriber : mSubscriberList) {
            switch (event) {
                case CALL_LOG_FULL:
                    subscriber.onCallLogList();
                    break;
                case CALL_LOG_ADDED:
                    subscriber.onCallLogAdded((CallLog) params[0]);
                    break;
                case CALL_LOG_ERROR:
                    subscriber.onError();
                    break;
            }
        }
    }

}
