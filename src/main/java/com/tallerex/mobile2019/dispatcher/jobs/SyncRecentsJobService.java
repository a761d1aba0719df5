/*
 * Syncs recent calls as a dispatcher job and mirrors the result in a notification and a badge
 * count. onStartJob stores the job parameters and triggers the recents repository with a callback
 * and the shared SyncRepository.options. On success the callback posts a RecentsModifiedEvent and
 * a SyncTriggerEvent carrying this class's immediate tag. It then updates the notification and
 * badge from the call count and ends the job. On error it logs and ends the job.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.common.logging.Logger;
import com.tallerex.mobile2019.core.cache.RecentsCache;
import com.tallerex.mobile2019.core.model.recents.RecentCall;
import com.tallerex.mobile2019.core.repository.SyncRepository;
import com.tallerex.mobile2019.core.repository.recents.RecentsRepository;
import com.tallerex.mobile2019.data.entity.eventbus.RecentsModifiedEvent;
import com.tallerex.mobile2019.di.app.components.AppComponent;
import com.tallerex.mobile2019.di.app.components.DaggerAppComponentHolder_AppComponentBuilder;
import com.tallerex.mobile2019.events.bus.EventBus;
import com.tallerex.mobile2019.notifications.NotificationHelper;
import com.tallerex.mobile2019.notifications.RecentsNotification;
import com.tallerex.mobile2019.sync.SyncTriggerEvent;
import com.tallerex.mobile2019.sync.callbacks.RecentsSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.SyncOptionsListener;
import com.tallerex.mobile2019.util.BadgeHelper;

import javax.inject.Inject;

public class SyncRecentsJobService extends SimpleJobService implements SyncOptionsListener {

    private static final Logger log = Logger.getLogger(SyncRecentsJobService.class);

    @Inject
    RecentsRepository recentsRepo;

    @Inject
    EventBus eventBus;

    @Inject
    RecentsCache recentsCache;

    @Inject
    NotificationHelper notificationHelper;

    /**
     * Stored in onStartJob and passed to jobFinished by both callbacks.
     */
    private JobParameters jobParams;

    public static final String IMMEDIATE_TAG = SyncRecentsJobService.class.getSimpleName() + "_IMMEDIATE";
    public static final String RECURRENT_TAG = SyncRecentsJobService.class.getSimpleName() + "_RECURRENT";

    @Override
    public void onRecentsSyncDone(RecentCall recents) {
        // getCount() is called on recents at once, so a null result would throw here before any
        // event is posted.
        log.info("onRecentsSyncDone: " + recents.getCount());
        eventBus.post(new RecentsModifiedEvent(recents));
        eventBus.post(new SyncTriggerEvent(IMMEDIATE_TAG));

        showRecentsNotification(recents);

        // needsReschedule is true on both the done and error paths.
        jobFinished(jobParams, true);
    }

    @Override
    public void onRecentsSyncError(String errorMessage) {

        log.error(errorMessage);
        jobFinished(jobParams, true);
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
    public boolean onStartJob(JobParameters job) {
        super.onStartJob(job);
        log.info("onStartJob(): " + job.a());

        jobParams = job;
        recentsRepo.trigger(new RecentsSyncCallback(this), SyncRepository.options);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {
        super.onStopJob(job);
        // Returns false whatever super returns, so a stopped job is not retried.
        return false;
    }

    @Override
    public int onRunJob(JobParameters job) {
        return 0;
    }

    /**
     * Chooses by count. Above zero it shows a RecentsNotification and sets the badge to the count,
     * so 3 calls give a notification and badge 3. Zero or less cancels the notification with id
     * 4674 and sets the badge to 0.
     */
    private void showRecentsNotification(RecentCall calls) {

        int count = calls.getCount();


        if (count > 0) {
            RecentsNotification notification = new RecentsNotification(getApplicationContext(), calls);
            notificationHelper.show(notification, "swyx_channel_calls");
            BadgeHelper.setCount(count, getApplicationContext());
        } else {
            notificationHelper.cancel(4674);
            BadgeHelper.setCount(0, getApplicationContext());
        }
    }
}
