/*
 * Runs a presence sync as queued background work started by start(). onCreate injects the presence
 * repository. onHandleWork registers a callback wrapping this service and the application context,
 * then starts the sync. Both the done and error callbacks call finish() on the repository.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.common.logging.Logger;
import com.tallerex.mobile2019.core.repository.presence.PresenceRepository;
import com.tallerex.mobile2019.di.app.components.AppComponent;
import com.tallerex.mobile2019.di.app.components.DaggerAppComponentHolder_AppComponentBuilder;
import com.tallerex.mobile2019.sync.callbacks.PresenceSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.PresenceSyncListener;

import javax.inject.Inject;

public class SyncPresenceIntentService extends JobIntentService implements PresenceSyncListener {

    private static final Logger log = Logger.getLogger(SyncPresenceIntentService.class);

    @Inject
    PresenceRepository presenceRepo;

    public static void start(Context context) {
        // Enqueued under its own fixed job id, distinct from the one SyncAllIntentService uses;
        // the empty Intent carries no input.
        JobIntentService.enqueueWork(context, SyncPresenceIntentService.class, 10001, new Intent());
    }

    @Override
    public void onPresenceStatusSyncDone() {
        log.info("onPresenceStatusSyncDone()");
        presenceRepo.finish();
    }

    @Override
    public void onPresenceStatusSyncError(String errorMessage) {
        log.error(errorMessage);
        // Errors are only logged; no retry or event follows, and the repository is finished the
        // same way as on success.
        presenceRepo.finish();
    }

    protected AppComponent getAppComponent() {
        return ((SwyxApplication)getApplication()).getApplicationComponent();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DaggerAppComponentHolder_AppComponentBuilder
                .builder()
                .appComponent(getAppComponent())
                .build()
                .inject(this);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        presenceRepo.setSyncListener(new PresenceSyncCallback(this, this.getApplicationContext()));
        presenceRepo.sync();
    }
}
