/*
 * Base activity that ties each screen to the shared Grid. On create it starts a safety check,
 * registers receivers for the check's result and for connectivity changes, and binds GridService;
 * on destroy it undoes all three. Each resume reruns the safety check and, outside
 * GridStartActivity, keeps the connection going. An unsafe result finishes the activity, and a
 * network loss goes to the subclass's onNetworkDisconnected. Permission results are re-sent as a
 * broadcast with the request code and an all-granted flag, and managers are fetched from
 * GridProvider on every call rather than cached.
 */
package io.summa.coligo.grid.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import io.summa.coligo.grid.Grid;
import io.summa.coligo.grid.GridProvider;
import io.summa.coligo.grid.GridService;
import io.summa.coligo.grid.IConnectionManager;
import io.summa.coligo.grid.application.GridApplicationSafetyCheck;
import io.summa.coligo.grid.call.ICallManager;
import io.summa.coligo.grid.chatroom.IChatManager;
import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.network.NetworkStateCallback;
import io.summa.coligo.grid.network.NetworkStateReceiver;

import java.util.concurrent.Executor;

public abstract class AppCompatGridActivity extends AppCompatActivity {

    /**
     * Action and extra keys of the broadcast sent from onRequestPermissionsResult; receivers read
     * an int request code and a boolean success flag from the intent extras.
     */
    public static final String BROADCAST_REQUEST_RESULT_ACTION = "BROADCAST_REQUEST_RESULT_ACTION";
    public static final String BROADCAST_REQUEST_RESULT_CODE = "BROADCAST_REQUEST_RESULT_CODE";
    public static final String BROADCAST_REQUEST_RESULT_SUCCESS = "BROADCAST_REQUEST_RESULT_SUCCESS";

    /**
     * Resolved at construction from the runtime class, so log lines carry the concrete subclass's
     * name.
     */
    private final String tag = getClass().getSimpleName();
    /**
     * Executor handed to the safety check created in onCreate.
     */
    private final Executor executor = TaskExecutor.getNewInstance(5);
    private final BroadcastReceiver safetyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            if (GridApplicationSafetyCheck.ACTION.equals(intent.getAction())) {
                // A broadcast without this extra counts as safe, because the default passed here
                // is true.
                boolean safe = intent.getBooleanExtra(GridApplicationSafetyCheck.EXTRA_SAFE, true);
                if (safe) {
                    Log.v(tag, "Application is safe");
                } else {
                    Log.e(tag, "Application is NOT safe");
                    Activity activity = AppCompatGridActivity.this;
                    // Finish is skipped when the activity is already finishing, so repeated unsafe
                    // broadcasts do not finish it twice.
                    if (!activity.isFinishing()) {
                        Log.e(tag, "Unsafe environment, closing");
                        activity.finish();
                    }
                }
            }
        }
    };
    private final NetworkStateCallback networkStateCallback = new NetworkStateCallback() {
        @Override
        public synchronized void onConnectionStateChanged(NetworkInfo.State state) {
            // Only CONNECTED and DISCONNECTED are handled, and any other state falls through the
            // switch untouched. Only DISCONNECTED reaches the subclass hook.
            switch (state) {
                case CONNECTED:
                    Log.v(tag, "Network [ CONNECTED ]");
                    break;
                case DISCONNECTED:
                    Log.v(tag, "Network [ DISCONNECTED ]");
                    onNetworkDisconnected();
                    break;
            }
        }
    };

    private final NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver(networkStateCallback);

    protected GridApplicationSafetyCheck check;
    private GridService gridService;
    /**
     * True only when bindService returned true in onCreate; onDestroy uses it to decide whether to
     * unbind.
     */
    private boolean serviceBound;
    /**
     * gridService is non-null only between onServiceConnected and onServiceDisconnected.
     */
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        private final String tag = "Grid service connection";

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            Log.v(tag, "Grid service bound: " + this);
            // The cast relies on the binder coming from GridService, the service that bindService
            // in onCreate targets.
            gridService = ((GridService.GridBinder) binder).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.v(tag, "Grid service unbound: " + this);
            gridService = null;
        }
    };

    /**
     * Called from the network callback each time the reported state is DISCONNECTED; subclasses
     * decide how to react.
     */
    protected abstract void onNetworkDisconnected();

    protected ICallManager getCallManager() {
        return GridProvider.INSTANCE.obtain(this).getCallManager();
    }
    protected IChatManager getChatManager() {
        return GridProvider.INSTANCE.obtain(this).getChatManager();
    }

    protected IConnectionManager getConnectionManager() {
        return GridProvider.INSTANCE.obtain(this).getConnectionManager();
    }

    public Grid getGrid() {
        return GridProvider.INSTANCE.obtain(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // check must exist before onResume calls check.check(), and creating it here is enough
        // because onCreate precedes onResume in the activity lifecycle.
        check = new GridApplicationSafetyCheck(getApplicationContext(), executor);
        final IntentFilter safetyFilter = new IntentFilter(GridApplicationSafetyCheck.ACTION);
        // Both receivers registered here are unregistered in onDestroy. The registrations and
        // unregistrations must stay paired, since unregistering a receiver that was never
        // registered throws.
        registerReceiver(safetyReceiver, safetyFilter);

        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkStateReceiver, filter);
        // Binding is asynchronous: gridService stays null until onServiceConnected fires, even
        // when this returns true.
        serviceBound = bindService(new Intent(this, GridService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(safetyReceiver);
        unregisterReceiver(networkStateReceiver);

        // Unbinds whenever bindService succeeded, connected or not. An IllegalArgumentException from
        // unbindService is logged, not rethrown.
        if (serviceBound) {
            serviceBound = false;
            try {
                unbindService(serviceConnection);
            } catch(IllegalArgumentException e) {
                Log.w(tag, e.getMessage(), e);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.v(tag, "Received request permission results: " + requestCode);
        // Starts true and flips on the first entry that is not granted, so an empty grantResults
        // array reports success. Example: [GRANTED, DENIED] sets success to false and stops the
        // loop at index 1.
        boolean success = true;
        for (int grantResult : grantResults) {
            if (grantResult != PackageManager.PERMISSION_GRANTED) {
                success = false;
                break;
            }
        }
        Intent intent = new Intent();
        intent.setAction(BROADCAST_REQUEST_RESULT_ACTION);
        Bundle bundle = new Bundle();
        bundle.putInt(BROADCAST_REQUEST_RESULT_CODE, requestCode);
        bundle.putBoolean(BROADCAST_REQUEST_RESULT_SUCCESS, success);
        intent.putExtras(bundle);
        // Sent through sendBroadcast, so any receiver registered for
        // BROADCAST_REQUEST_RESULT_ACTION gets the code and flag, not only this activity.
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        check.check();
        Log.d(tag, "onResume() called");
        // GridStartActivity is excluded. Other activities start the heart beat on a live
        // connection and ask for a reconnect otherwise.
        if (! (this instanceof GridStartActivity)) {
            IConnectionManager manager = getGrid().getConnectionManager();
            if (manager.isConnected()) {
                manager.startHeartBeat();
            } else {
                manager.reconnect();
            }
        }
    }
}
