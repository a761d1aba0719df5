/*
 * Blocks WorkManager's background thread on a one-count latch until a listener callback fires. On
 * success the new recents are posted in two events and drive the missed-call notification and the
 * badge count. On error a volatile flag is set instead. doWork then maps the outcome to success or
 * retry, so a failed sync is run again rather than dropped.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;

import java.util.concurrent.CountDownLatch;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.data.entity.eventbus.RecentsModifiedEvent;
import com.tallerex.mobile2019.device.BadgeManager;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.injection.component.WorkerComponentImpl;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.notification2.MissedCallNotification;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sync.SyncJobFinishedEvent;
import com.tallerex.mobile2019.sync.subscribers.PresenceUpdateListener;
import com.tallerex.mobile2019.sync.subscribers.PresenceUpdateSubscriber;
import com.tallerex.mobile2019.usecase.sync.SyncRecentsUseCase;

/**
 * Recents sync job. doWork() waits until the sync has finished; the result is handled in
 * onPresenceUpdated().
 */
public class SyncRecentsWorker extends Worker implements PresenceUpdateListener {
    private static final AppLog LOG = AppLog.forClass(SyncRecentsWorker.class);

    /**
     * With the simple class name this gives SyncRecentsWorker_IMMEDIATE, which onPresenceUpdated
     * also puts in the finished event.
     */
    public static final String IMMEDIATE_WORK_NAME = SyncRecentsWorker.class.getSimpleName() + "_IMMEDIATE";
	public static final String RECURRENT_WORK_NAME = SyncRecentsWorker.class.getSimpleName() + "_RECURRENT";

    EventBus eventBus;

	SyncRecentsUseCase recentsSyncer;

    CallSettings recentsRepository;

    NotificationHelper notifier;

    WorkerParameters parameters;

    /**
     * A count of one means a single countDown from either callback releases doWork.
     */
    private final CountDownLatch syncDone = new CountDownLatch(1);

    /**
     * Written by the error callback, possibly on another thread, and read in doWork once the latch
     * is released.
     */
    private volatile boolean syncFailed;

    public SyncRecentsWorker(Context context, WorkerParameters params) {
        super(context, params);
        WorkerComponentImpl.WorkerComponentBuilder builder = WorkerComponentImpl.builder();
        builder.setComponent(((SwyxApplication) context.getApplicationContext()).getAppComponent());
        builder.build().injectSyncRecentsWorker(this);
		this.parameters = params;
    }

	/**
	 * A size of zero clears the notification and sets the badge to 0. With three new recents, the
	 * missed-call notification is shown and the badge is set to 3.
	 */
	private void showRecentsNotification(final ValueList newRecents) {
        int count = newRecents.size();

        if (count > 0) {
            notifier.showNotification(new MissedCallNotification(getApplicationContext(), newRecents), "swyx_channel_calls");
            BadgeManager.setMissedCallNumber(count, getApplicationContext());
        } else {
            notifier.dismissNotification(4674);
            BadgeManager.setMissedCallNumber(0, getApplicationContext());
        }
    }

	@Override
	public Result doWork() {
		LOG.debug("startWork(): " + parameters.toString());

		// The worker is the listener; doWork() waits until one of the callbacks below has run.
		recentsSyncer.executeWithParams(new PresenceUpdateSubscriber(this), BaseUseCase.emptyParams);
		try {
			// await has no timeout, so doWork returns only after a callback counts down or the
			// thread is interrupted.
			syncDone.await();
		} catch (InterruptedException e) {
			// Restores the interrupt status that catching the exception cleared, then asks
			// WorkManager to run the work again.
			Thread.currentThread().interrupt();
			return Result.retry();
		}
		// An error callback also leads to retry, so WorkManager reschedules the work instead of
		// marking it failed.
		return syncFailed ? Result.retry() : Result.success();
    }

    @Override
    public void onPresenceUpdateError(String message) {
        LOG.error(message);
        syncFailed = true;
        // The flag is set before the countdown so doWork sees it once released.
        syncDone.countDown();
    }

    @Override
    public void onPresenceUpdated(ValueList result) {
        LOG.debug("onRecentsSyncDone: " + result.size());
        eventBus.sendEvent(new RecentsModifiedEvent(result));
        // Always carries the immediate work name, whichever request ran.
        eventBus.sendEvent(new SyncJobFinishedEvent(IMMEDIATE_WORK_NAME));
		// The notification and badge are updated before the latch opens, so they are done by the
		// time doWork returns success.
		showRecentsNotification(result);
		syncDone.countDown();
    }
}
