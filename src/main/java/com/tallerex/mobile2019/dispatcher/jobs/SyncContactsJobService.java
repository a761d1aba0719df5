/*
 * Syncs contacts as a dispatcher job and reports the outcome back to the dispatcher. onStartJob
 * stores the job parameters and reads the contact sources from the job extras. It then marks
 * contacts as syncing in SyncStateManager and starts the repository sync with this service as
 * listener. Both callbacks clear the flag and end the job with jobFinished; the done path also
 * posts ContactsModifiedEvent and finishes the repository. onStartJob must run before either
 * callback, since both read the stored parameters.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.common.logging.Logger;
import com.tallerex.mobile2019.core.repository.contacts.ContactsRepository;
import com.tallerex.mobile2019.core.state.SyncStateManager;
import com.tallerex.mobile2019.data.entity.eventbus.ContactsModifiedEvent;
import com.tallerex.mobile2019.di.app.components.AppComponent;
import com.tallerex.mobile2019.di.app.components.DaggerAppComponentHolder_AppComponentBuilder;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.events.bus.EventBus;
import com.tallerex.mobile2019.sync.callbacks.ContactsSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.ContactsSyncListener;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SyncContactsJobService extends SimpleJobService implements ContactsSyncListener {

    private static final Logger log = Logger.getLogger(SyncContactsJobService.class);

    /**
     * Null until onStartJob runs; read by both callbacks when they call jobFinished.
     */
    private JobParameters jobParams;

    @Inject
    ContactsRepository contactsRepo;

    @Inject
    SyncStateManager syncStateManager;

    @Inject
    EventBus eventBus;

    /**
     * Built from the simple class name, giving SyncContactsJobService_IMMEDIATE and
     * SyncContactsJobService_RECURRENT.
     */
    public static final String IMMEDIATE_TAG = SyncContactsJobService.class.getSimpleName() + "_IMMEDIATE";
    public static final String RECURRENT_TAG = SyncContactsJobService.class.getSimpleName() + "_RECURRENT";

    @Override
    public void onContactSyncDone() {

        log.info("onContactSyncDone()");

        syncStateManager.setContactsSyncing(false);
        eventBus.post(new ContactsModifiedEvent());
        contactsRepo.finish();

        // Success calls jobFinished with needsReschedule set to false; error sets it to true.
        jobFinished(jobParams, false);
    }

    @Override
    public void onContactsSyncError(String errorMessage) {

        log.error(errorMessage);

        syncStateManager.setContactsSyncing(false);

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

        log.info("onStartJob(): " + job.a());

        // Stored before the sync starts so the callbacks have the parameters jobFinished needs.
        jobParams = job;

        List<ContactSource> contactSources = this.readContactSources(job);

        log.info("contactSources: " + contactSources.size());

        // Raised here and lowered by whichever callback fires, so the flag stays true for the
        // length of the sync.
        syncStateManager.setContactsSyncing(true);

        contactsRepo.setSyncListener(new ContactsSyncCallback(this));
        contactsRepo.sync(contactSources);

        // Answer whether there is more work to do.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters job) {

        log.info("onStopJob()");

        // Defers to SimpleJobService, unlike the favorites, forwarding and recents services, which
        // return false outright.
        return super.onStopJob(job);
    }

    @Override
    public int onRunJob(JobParameters job) {
        // The sync is started from onStartJob, which does not call super, and is ended by the
        // callbacks; this just returns a fixed 0.
        return 0;
    }

    private List<ContactSource> readContactSources(JobParameters job) {
        // Each flag defaults to true when its extra is missing, so a job without these extras
        // syncs LOCAL, SWYX and SWYX_GLOBAL. For example, LOCAL_CONTACT_SOURCE=false alone gives
        // [SWYX, SWYX_GLOBAL]. Setting all three to false gives an empty list.
        boolean localSourceEnabled = job.getExtras().getBoolean("LOCAL_CONTACT_SOURCE", true);
        boolean serverSourceEnabled = job.getExtras().getBoolean("SWYX_CONTACT_SOURCE", true);
        boolean globalSourceEnabled = job.getExtras().getBoolean("SWYX_GLOBAL_CONTACT_SOURCE", true);

        List<ContactSource> contactSources = new ArrayList<>();

        // Sources are added in the fixed order LOCAL, SWYX, SWYX_GLOBAL, each at most once.
        if(localSourceEnabled) contactSources.add(ContactSource.LOCAL);
        if(serverSourceEnabled) contactSources.add(ContactSource.SWYX);
        if(globalSourceEnabled) contactSources.add(ContactSource.SWYX_GLOBAL);

        return contactSources;
    }

}
