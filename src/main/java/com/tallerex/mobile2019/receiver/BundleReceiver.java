/*
 * Passes each broadcast's extras Bundle to the listener given at construction. The call runs on a
 * new single-thread executor, so the listener runs off the thread that delivered the broadcast.
 */
package com.tallerex.mobile2019.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BundleReceiver extends BroadcastReceiver {

    private final BundleListener listener;

    public BundleReceiver(BundleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new executor is made for each broadcast. Calling shutdown right after submit lets the
        // queued task finish, after which the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // getExtras returns null when the intent has no extras, and the listener then
                // receives null.
                listener.onBundleReceived(intent.getExtras());
            }
        });
        executor.shutdown();
    }

    public interface BundleListener {

        void onBundleReceived(Bundle bundle);
    }
}
