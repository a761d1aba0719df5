/*
 * Starts the presence sync and returns success straight away, without waiting for its outcome. The
 * worker is its own listener. The subscriber built in doWork reports back to
 * onPresenceSyncCompleted or onPresenceSyncError, and both drop the subscription, the error path
 * after logging.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.injection.component.WorkerComponentImpl;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.presence2.PresenceSupportUseCase;
import com.tallerex.mobile2019.sync.subscribers.PresenceSyncListener;
import com.tallerex.mobile2019.sync.subscribers.PresenceSyncSubscriber;

public class SyncPresenceWorker extends Worker implements PresenceSyncListener {
	private static final AppLog LOG = AppLog.forClass(SyncPresenceWorker.class);

	PresenceSupportUseCase presenceSyncer;

	public SyncPresenceWorker(Context context, WorkerParameters params) {
		super(context, params);
		WorkerComponentImpl.WorkerComponentBuilder builder = WorkerComponentImpl.builder();
		builder.setComponent(((SwyxApplication) context.getApplicationContext()).getAppComponent());
		builder.build().injectSyncPresenceWorker(this);
	}

	@Override
	public Result doWork() {
		// The subscriber gets the application context as well as this listener. It is attached
		// before start() so a result has somewhere to go.
		presenceSyncer.setSubscriber(new PresenceSyncSubscriber(this, getApplicationContext()));
		presenceSyncer.start();
		// Returned before any callback has run, so WorkManager treats the job as done whatever the
		// sync later reports.
		return Result.success();
	}


	@Override
	public void onPresenceSyncCompleted() {
		LOG.debug("onPresenceStatusSyncDone()");
		presenceSyncer.unsubscribe();
	}

	@Override
	public void onPresenceSyncError(String message) {
		LOG.error(message);
		presenceSyncer.unsubscribe();
	}
}
