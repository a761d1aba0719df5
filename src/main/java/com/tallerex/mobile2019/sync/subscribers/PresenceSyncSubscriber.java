/*
 * Connects a presence sync stream to a PresenceSyncListener. onNext only logs how many session
 * descriptors arrived and forwards nothing. onCompleted runs the base handling and then notifies
 * the listener. On error the listener is told first. Then, if the error is a ChainedException, a
 * ResetServiceIntent is broadcast through the stored Context.
 */
package com.tallerex.mobile2019.sync.subscribers;

import android.content.Context;

import com.tallerex.mobile2019.intent.ResetServiceIntent;
import com.tallerex.mobile2019.errors.ChainedException;
import com.tallerex.mobile2019.presence.SessionDescriptor;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.logging.AppLog;

import java.util.List;

/**
 * Subscribes to presence sync results and resets the service on a connection timeout
 */

public class PresenceSyncSubscriber extends BaseSubscriber<List<SessionDescriptor>> {

    private final PresenceSyncListener listener;
    private final Context context;

    private static final AppLog LOG = AppLog.forClass(PresenceSyncSubscriber.class);

    public PresenceSyncSubscriber(PresenceSyncListener listener, Context context) {
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onNext(List<SessionDescriptor> sessionDescriptors) {
        // Calling size() means a null list would throw NullPointerException.
        LOG.debug("SyncPresenceStatusSubscriber onNext: " + sessionDescriptors.size());
    }

    @Override
    public void onCompleted() {
        super.onCompleted();

        listener.onPresenceSyncCompleted();
    }

    @Override
    public void onError(Throwable e) {
        LOG.debugWithThrowable("SyncPresenceStatusSubscriber onError ", e);
        listener.onPresenceSyncError(e.toString());

        // Only a ChainedException triggers the broadcast. Any other error reaches the listener
        // alone.
        if(e instanceof ChainedException){
            LOG.debug("ResetService due to connection timeout.");
            context.sendBroadcast(new ResetServiceIntent());
        }
    }
}
