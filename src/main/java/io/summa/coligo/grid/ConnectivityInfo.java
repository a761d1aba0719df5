/*
 * Singleton that reports whether the device has a connected active network, using the context
 * handed in through the ContextLifecycle callbacks. onContextCreate must run before
 * isNetworkConnected, and once onContextDestroy clears the context, queries throw again.
 */
package io.summa.coligo.grid;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import io.summa.coligo.grid.context.ContextLifecycle;

/**
 * Whether the device has a network connection, read from ConnectivityManager.
 */
public enum ConnectivityInfo implements ContextLifecycle {
    INSTANCE;

    private volatile Context context;

    @Override
    public void onContextCreate(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void onContextDestroy() {
        context = null;
    }

    /**
     * @throws IllegalStateException when no context was given yet
     */
    public boolean isNetworkConnected() {
        // Read into a local once, so a concurrent onContextDestroy cannot null the field between
        // the check and the service lookup.
        Context ctx = context;
        if (ctx == null) {
            throw new IllegalStateException("ConnectivityInfo has no context");
        }
        ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as offline rather than as an error.
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
