/*
 * Runs WorkManager sync work based on app state. scheduleSyncJobs is gated by a service-version
 * check. In the foreground it sets up syncing; in the background it cancels it. Foreground setup
 * runs a sync-all and a presence sync at once, enqueues four unique periodic workers, and starts a
 * Handler loop that enqueues a presence sync every 10 seconds. The taskScheduled flag stops this
 * setup from running again until stopSyncJobs resets it. Each immediate recents sync is recorded
 * in pendingJobs, and the manager subscribes itself to SyncJobFinishedEvent. When a finish event
 * empties that array, the manager unsubscribes and sends AllSyncJobsDoneEvent.
 */
package com.tallerex.mobile2019.sync;

import android.content.Context;
import android.os.Handler;
import android.util.SparseArray;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.Operation;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.device.CallPriority;
import com.tallerex.mobile2019.dispatcher.jobs.SyncAllWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncContactsWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncFavoritesWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncForwardingWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncPresenceWorker;
import com.tallerex.mobile2019.dispatcher.jobs.SyncRecentsWorker;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.logging.AppLog;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of the sync manager. Triggers jobs at specific intervals and normal situations
 */

public class SyncManager implements SyncJobFinishedHandler.Listener{

    private static final AppLog LOG = AppLog.forClass(SyncManager.class);
    /**
     * 10 seconds gives 10000 ms. The loop uses this value both as the delay before its first run
     * and as the gap between runs.
     */
    private static final int PRESENCE_SYNC_INTERVAL_MS = (int)TimeUnit.SECONDS.toMillis(10);
    private final EventBus eventBus;
    private ForegroundStateProvider foregroundChecker;
    private ConnectionState connectionManager;
    private PresenceService session;
    /**
     * Each entry uses key 0, and SparseArray.append with an existing or lower key falls back to
     * put. So the array holds at most one entry, and its size is either 0 or 1.
     */
    private SparseArray<String> pendingJobs = new SparseArray<String>();
    private SyncJobFinishedHandler syncFinishedHandler;
    /**
     * Set by updateSyncJobsForForeground once the periodic work is enqueued. Cleared by
     * stopSyncJobs, so the next foreground call schedules the work again.
     */
    private boolean taskScheduled;
    private final WorkManager workManager;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this manager. That
     * thread needs a Looper, and the presence runnable runs on it.
     */
    private Handler handler = new Handler();

    /**
     * Constructor for the Sync manager
     * @param eventBus Internal Event Bus
     * @param connectionManager {@link ConnectionState}
     * @param foregroundChecker {@link ForegroundStateProvider}
     * @param session {@link PresenceService}
     */
    public SyncManager(EventBus eventBus, ConnectionState connectionManager, ForegroundStateProvider foregroundChecker,
                       PresenceService session,
                       Context context){
        this.eventBus = eventBus;
        this.connectionManager = connectionManager;
        this.session = session;
        this.foregroundChecker = foregroundChecker;
        workManager = WorkManager.getInstance(context);
    }

    /**
     * Stops all the sync jobs
     */
    public void stopSyncJobs() {

        LOG.debug("stopSyncJobs()");
        // Clearing the flag lets a later foreground call rebuild the periodic work that is
        // cancelled below.
        taskScheduled = false;
        cancelPresenceSyncHandler();

        // Each worker has an immediate name and a recurrent name, and both are cancelled. Presence
        // and sync-all requests are enqueued without a unique name, so these calls do not reach
        // them; for presence, only the Handler loop is stopped.
        workManager.cancelUniqueWork(SyncForwardingWorker.IMMEDIATE_WORK_NAME);
        workManager.cancelUniqueWork(SyncForwardingWorker.RECURRENT_WORK_NAME);

        workManager.cancelUniqueWork(SyncContactsWorker.IMMEDIATE_WORK_NAME);
        workManager.cancelUniqueWork(SyncContactsWorker.RECURRENT_WORK_NAME);

        Operation operation = workManager.cancelUniqueWork(SyncRecentsWorker.IMMEDIATE_WORK_NAME);
        // isDone reports whether the cancel future had finished at this moment; it does not wait.
        // So the logged value can be false even when the cancel later succeeds.
        boolean result = operation.getResult().isDone();
        workManager.cancelUniqueWork(SyncRecentsWorker.RECURRENT_WORK_NAME);

        workManager.cancelUniqueWork(SyncFavoritesWorker.IMMEDIATE_WORK_NAME);
        workManager.cancelUniqueWork(SyncFavoritesWorker.RECURRENT_WORK_NAME);

        LOG.warn("sync recents request cancel success - " + result);
        // Emptying the array makes areJobsRunning return false right away.
        pendingJobs.clear();
    }

    /**
     * Each run enqueues a presence sync and then posts itself again. This keeps a 10-second loop
     * going until removeCallbacks takes it off the Handler queue.
     */
    private Runnable presenceSyncRunnable = new Runnable() {
        @Override
        public void run() {
            triggerPresenceSyncJobImmediately();
            handler.postDelayed(this, PRESENCE_SYNC_INTERVAL_MS);
        }
    };

    private void cancelPresenceSyncHandler(){
        LOG.debug("cancelPresenceSyncHandler()");
        handler.removeCallbacks(presenceSyncRunnable);
    }

    /**
     * Schedules requested sync jobs after the login process is finished
     */
    public void scheduleSyncJobsAfterLogin(){

        // Returns without doing anything unless CallPriority.isRelevant accepts the session's
        // service version. The other public triggers share this gate, except the contact trigger.
        if(!CallPriority.isRelevant(session.getServiceVersion())){
            return;
        }

        LOG.debug("scheduleSyncJobsAfterLogin()");
        scheduleSyncJobs();
    }

    /**
     * Subscribes at most once. onSyncJobFinished nulls the field after unsubscribing, so the next
     * recents trigger subscribes a fresh handler.
     */
    private void registerSyncFinishedHandler() {
        if (syncFinishedHandler != null) {
            return;
        }
        syncFinishedHandler = new SyncJobFinishedHandler(this);
        eventBus.subscribe(syncFinishedHandler);
    }



    /**
     * Turns contact sources into boolean input flags for SyncContactsWorker. A flag is set only
     * when its source is present, and an empty list gives empty Data. Setting the same key twice
     * just overwrites it, so [LOCAL, ALL_SOURCES] still gives three true flags.
     */
    private Data buildSourceInputData(List<ContactSource> sources) {
        Data.Builder dataBuilder = new Data.Builder();
        if (sources.contains(ContactSource.LOCAL)) {
            dataBuilder.putBoolean("LOCAL_CONTACT_SOURCE", true);
        }

        if (sources.contains(ContactSource.SWYX)) {
            dataBuilder.putBoolean("SWYX_CONTACT_SOURCE", true);
        }

        if (sources.contains(ContactSource.SWYX_GLOBAL)) {
            dataBuilder.putBoolean("SWYX_GLOBAL_CONTACT_SOURCE", true);
        }

        // ALL_SOURCES sets all three flags, whatever else is in the list.
        if (sources.contains(ContactSource.ALL_SOURCES)) {
            dataBuilder.putBoolean("LOCAL_CONTACT_SOURCE", true);
            dataBuilder.putBoolean("SWYX_CONTACT_SOURCE", true);
            dataBuilder.putBoolean("SWYX_GLOBAL_CONTACT_SOURCE", true);
        }

        return dataBuilder.build();
    }

    private void startPresenceSyncHandler(){

        LOG.debug("startPresenceSyncHandler()");
        // Cancelling first stops a second call from starting two loops at once. The first loop run
        // comes after 10 s, since triggerSyncAllNow has already enqueued one presence sync.
        cancelPresenceSyncHandler();
        handler.postDelayed(presenceSyncRunnable, PRESENCE_SYNC_INTERVAL_MS);
    }

    private void triggerPresenceSyncJobImmediately(){
        LOG.debug("triggerPresenceSyncJobImmediately()");

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncPresenceWorker.class)
                .build();

        // Plain enqueue with no unique name and no constraints, so each call adds a separate
        // request, even while another is still queued.
        workManager.enqueue(request);
    }

    /**
     * Background mode does no periodic syncing at all. It cancels everything and leaves the flag
     * cleared for the next foreground call.
     */
    private void updateSyncJobsForBackground(){

        LOG.debug("updateSyncJobsForBackground() - no sync in background, should be made by server pings");
        taskScheduled = false;
        stopSyncJobs();
    }

    /**
     * synchronized makes the check-and-set of taskScheduled atomic for callers of this method.
     * Concurrent calls then cannot each enqueue the work.
     */
    private synchronized void updateSyncJobsForForeground(){

        boolean isUserSetToOffline = session.getPresenceState() == ContactPresence.MANUAL_OFFLINE;

        // The field's type is the imported connection ConnectionState. Its status is compared with
        // the config ConnectionState enum, which needs the fully qualified name because the two
        // class names clash.
        boolean isConnected = connectionManager.getStatus() == com.tallerex.mobile2019.config.ConnectionState.CONNECTED;

        LOG.debug("updateSyncJobsForForeground() isUserSetToOffline: " + isUserSetToOffline +
                ", isConnected :" + isConnected +", taskScheduled :" + taskScheduled);

        // Having no connection or being manually offline cancels all work. This also resets
        // taskScheduled, so reconnecting and calling again rebuilds the schedule.
        if(!isConnected || isUserSetToOffline) {
            LOG.debug("updateSyncJobsForForeground() - no token or offline mode -> no sync");
            stopSyncJobs();
            return;
        }

        // Once scheduled, later foreground calls return here. They neither re-trigger sync-all nor
        // replace the periodic work.
        if(taskScheduled){
            return;
        }else{
            taskScheduled = true;
        }

        triggerSyncAllNow();
        LOG.debug("updateSyncJobsForForeground() - set");



        // Every periodic request gets this constraint, so WorkManager holds the work until a
        // network is connected.
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        // Repeats every 10 minutes. A failed run retries with exponential backoff starting at
        // 30000 ms (30 s), which roughly doubles on each further retry.
        PeriodicWorkRequest contactSyncRequest = new PeriodicWorkRequest.Builder(
                SyncContactsWorker.class, 10, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .setInputData(buildSourceInputData(Arrays.asList(ContactSource.ALL)))
                .build();

        PeriodicWorkRequest favoritesSyncRequest = new PeriodicWorkRequest.Builder(
                SyncFavoritesWorker.class, 30, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .setInputData(buildSourceInputData(Arrays.asList(ContactSource.ALL)))
                .build();

        PeriodicWorkRequest recentsSyncRequest = new PeriodicWorkRequest.Builder(
                SyncRecentsWorker.class, 5, TimeUnit.MINUTES)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build();

        PeriodicWorkRequest forwardingSyncRequest = new PeriodicWorkRequest.Builder(
                SyncForwardingWorker.class, 30, TimeUnit.SECONDS)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build();

        // REPLACE cancels any periodic work already under this name and starts the new request in
        // its place.
        workManager.enqueueUniquePeriodicWork(
                SyncContactsWorker.RECURRENT_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE,
                contactSyncRequest);

        workManager.enqueueUniquePeriodicWork(
                SyncRecentsWorker.RECURRENT_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE,
                recentsSyncRequest);

        workManager.enqueueUniquePeriodicWork(
                SyncForwardingWorker.RECURRENT_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE,
                forwardingSyncRequest);

        workManager.enqueueUniquePeriodicWork(
                SyncFavoritesWorker.RECURRENT_WORK_NAME, ExistingPeriodicWorkPolicy.REPLACE,
                favoritesSyncRequest);

        // The presence loop starts last, after all work has been enqueued.
        startPresenceSyncHandler();

    }

    /**
     * Triggers the synchronization for a specified contact source
     * @param sources The contact source to trigger synchronization for
     */
    public void triggerContactSyncWorkImmediately(ContactSource... sources) {
        LOG.debug("triggerContactSyncWorkImmediately()");

        // An empty varargs call gives Data with no flags. Unlike the other triggers, this one
        // skips the service-version gate and is not recorded in pendingJobs.
        Data inputData = buildSourceInputData(Arrays.asList(sources));

        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncContactsWorker.class)
                .setInputData(inputData)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build();

        // REPLACE means a second call, made before the first request finishes, swaps the queued
        // request for the new one with the new flags.
        workManager.enqueueUniqueWork(SyncContactsWorker.IMMEDIATE_WORK_NAME, ExistingWorkPolicy.REPLACE, request);
    }

    /**
     * Triggers synchronization of the recents list
     */
    public void triggerRecentsSyncJobImmediately(){

        if(!CallPriority.isRelevant(session.getServiceVersion())){
            return;
        }

        LOG.debug("triggerRecentsSyncJobImmediately()");
        // The handler subscribes before the work is enqueued, so a finish event from this job
        // cannot arrive before anyone is listening.
        registerSyncFinishedHandler();

        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        Constraints constraints = builder.build();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncRecentsWorker.class)
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 30000, TimeUnit.MILLISECONDS)
                .setConstraints(constraints)
                .build();

        workManager.enqueueUniqueWork(SyncRecentsWorker.IMMEDIATE_WORK_NAME, ExistingWorkPolicy.REPLACE, request);
        // The single pending entry under key 0 is what onSyncJobFinished removes. Triggering twice
        // before a finish still leaves just one entry.
        pendingJobs.append(0, SyncRecentsWorker.IMMEDIATE_WORK_NAME);
    }

    /**
     * Triggers an immediate presence sync and a sync of all data
     */
    public void triggerSyncAllNow(){

        if(!CallPriority.isRelevant(session.getServiceVersion())){
            return;
        }

        LOG.debug("triggerSyncAllNow()");
        // A presence sync is enqueued first, then the SyncAllWorker. Neither has a unique name or
        // constraints, so repeated calls queue repeated runs.
        triggerPresenceSyncJobImmediately();

        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(SyncAllWorker.class)
                .build();

        workManager.enqueue(request);
    }

    /**
     * Checks if there are jobs still running
     * @return boolean if there are jobs running
     */
    public boolean areJobsRunning(){

        // The size is 0 or 1, since pendingJobs only ever uses key 0.
        int jobCount = pendingJobs.size();

        LOG.debug("areJobsRunning: list size: " +jobCount);

        if(jobCount > 0){
            return true;
        }

        return false;
    }

    /**
     * From event {@link SyncJobFinishedEvent}
     * @param syncJobFinishedEvent the finished sync job event
     */
    @Override
    public void onSyncJobFinished(SyncJobFinishedEvent syncJobFinishedEvent) {
        LOG.debug("onJobFinished");

        // get(0) and remove(0) work by key, not by position, so they target the entry the recents
        // trigger added. The finished event's source is not checked.
        if(pendingJobs.size() > 0){
            LOG.debug("Remove job from list - " +pendingJobs.get(0));
            pendingJobs.remove(0);
        }

        // This branch also runs when a finish event arrives with nothing pending. In that case
        // AllSyncJobsDoneEvent is still sent.
        if(pendingJobs.size()<= 0) {

            // Unsubscribing and nulling the field come before the send. That way
            // registerSyncFinishedHandler subscribes again on the next recents trigger.
            eventBus.unsubscribe(syncFinishedHandler);
            syncFinishedHandler = null;

            LOG.debug("sendEvent: AllSyncJobsFinishedEvent");
            eventBus.sendEvent(new AllSyncJobsDoneEvent());
        }

    }

    /**
     * Schedules the sync jobs in the foreground, stops them in the background
     */
    public void scheduleSyncJobs(){

        if(!CallPriority.isRelevant(session.getServiceVersion())){
            return;
        }

        // The foreground check decides between setting up syncing and cancelling it, so each call
        // follows the current app state.
        if(foregroundChecker.isForeground()) {
            updateSyncJobsForForeground();
        }else {
            updateSyncJobsForBackground();
        }
    }
}
