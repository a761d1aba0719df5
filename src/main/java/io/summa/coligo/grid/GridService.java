/*
 * Android service that owns the grid's lifetime. onCreate hands its context to GridProvider,
 * ConnectivityInfo and both DataManager stores, and onDestroy releases them in the same order.
 * Connectivity broadcasts reach a callback that asks the grid's connection manager to reconnect
 * when the network becomes connected and marks it disconnected when the network drops, with an
 * atomic flag suppressing repeats. Each start command also asks for a reconnect, and bound clients
 * reach the service itself through GridBinder.
 */
package io.summa.coligo.grid;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import io.summa.coligo.grid.concurrency.TaskExecutor;
import io.summa.coligo.grid.database.DataManager;
import io.summa.coligo.grid.network.NetworkStateCallback;
import io.summa.coligo.grid.network.NetworkStateReceiver;
import io.summa.coligo.grid.settings.SettingsStateProvider;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Android Service that abstracts call/grid controller for other module. Provides {@link
 * GridBinder} of its manager classes.
 */
public class GridService extends Service {

    /**
     * One binder instance is shared by every bound client; each onBind returns this same object.
     */
    private final IBinder binder = new GridBinder();

    /**
     * The tag name of this class.
     */
    private final String tag = this.getClass().getSimpleName();

    /**
     * Bound count.
     * This counts how many components are bound to the service
     */
    private final AtomicInteger boundCount = new AtomicInteger();

    /**
     * Used only to run settings initialization from onCreate, so that work is handed to the
     * executor instead of running inline in onCreate.
     */
    private final Executor executor = TaskExecutor.getNewInstance(1);

    /**
     * Last network state acted on. It starts false, so the first CONNECTED broadcast triggers a
     * reconnect and a DISCONNECTED broadcast before any connect is ignored.
     */
    private final AtomicBoolean connected = new AtomicBoolean(false);

    private final NetworkStateCallback networkStateCallback = new NetworkStateCallback() {

        // Synchronized on this callback object, so overlapping broadcasts are handled one at a
        // time and the check-then-set on connected cannot interleave. States other than CONNECTED
        // and DISCONNECTED fall through the switch and change nothing.
        @Override public synchronized void onConnectionStateChanged(NetworkInfo.State state) {

            final IGridProvider instance = GridProvider.INSTANCE;

            switch (state) {

                case CONNECTED:

                if (!connected.get()) {

                    Log.i(tag, "Network [ CONNECTED ]");

                    final Grid grid = instance.obtain(GridService.this);
                    // Leaving without setting connected keeps the flag false, so the next
                    // CONNECTED broadcast tries again.
                    if (grid == null) {
                        Log.w(tag, "Grid not available");
                        break;
                    }

                    grid.getConnectionManager().reconnect();

                    connected.set(true);
                } else {
                    Log.w(tag, "Already connected");
                }
                break;

                case DISCONNECTED:

                if (connected.get()) {

                    Log.i(tag, "Network [ DISCONNECTED ]");

                    // obtain builds the grid if none exists yet. The flag is cleared even when no
                    // grid is available.
                    final Grid grid = instance.obtain(GridService.this);
                    if (grid != null) {
                        final ConnectionManager connManager = grid.getConnectionManagerInternal();
                        connManager.setDisconnected();
                    }

                    connected.set(false);
                } else {
                    Log.w(tag, "Already disconnected");
                }
                break;
            }
        }
    };

    /**
     * Registered with the connectivity filter in onCreate and unregistered in onDestroy.
     */
    private final NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver(networkStateCallback);

    @Override public IBinder onBind(Intent intent) {

        Log.v(tag, "onBind() : Bound clients: " + boundCount.incrementAndGet());

        return binder;
    }

    @Override public void onCreate() {

        super.onCreate();

        Log.v(tag, "onCreate()");

        // GridProvider switches to the application context before building the grid, so the grid
        // is built on the application context, not on this service.
        GridProvider.INSTANCE.onContextCreate(GridService.this);
        ConnectivityInfo.INSTANCE.onContextCreate(GridService.this);
        DataManager.MEMORY.onContextCreate(GridService.this);
        DataManager.FILESYSTEM.onContextCreate(GridService.this);

        IntentFilter connectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(networkStateReceiver, connectionFilter);

        this.executor.execute(new Runnable() {

            @Override public void run() {
                SettingsStateProvider.INSTANCE.initialize(GridService.this);
            }
        });
    }

    @Override public void onDestroy() {

        super.onDestroy();

        Log.v(tag, "onDestroy()");

        // onContextDestroy forwards to the grid and then drops the provider's instance, so a later
        // obtain or onContextCreate builds a new grid.
        GridProvider.INSTANCE.onContextDestroy();
        ConnectivityInfo.INSTANCE.onContextDestroy();
        DataManager.MEMORY.onContextDestroy();
        DataManager.FILESYSTEM.onContextDestroy();

        unregisterReceiver(networkStateReceiver);
    }

    @Override public int onStartCommand(Intent intent, int flag, int startId) {

        Log.d(tag, String.format("onStartCommand: [ %s ][ %s ][ %S ]", intent, flag, startId));

        // obtain creates the grid on first use, so a start command can also initialize it. A null
        // result means the provider had no configuration to build one.
        final Grid grid = GridProvider.INSTANCE.obtain(GridService.this);
        if (grid != null) {
            grid.getConnectionManager().reconnect();
        } else {
            Log.w(tag, "Grid not available");
        }

        // START_STICKY asks the system to recreate the service after it is killed, which calls
        // onStartCommand again and so triggers another reconnect.
        return START_STICKY;
    }

    @Override public boolean onUnbind(Intent intent) {

        // The count is kept only for this log line; unbinding does not release the grid.
        Log.v(tag, "onUnbind() : Bound clients: " + boundCount.decrementAndGet());

        return super.onUnbind(intent);
    }

    /**
     * Class used for the client Binder.  Because we know this service always
     * runs in the same process as its clients, we don't need to deal with IPC.
     */
    public class GridBinder extends Binder {

        /**
         * Gets the service.
         *
         * @return the service
         */
        public GridService getService() {
            return GridService.this;
        }
    }
}
