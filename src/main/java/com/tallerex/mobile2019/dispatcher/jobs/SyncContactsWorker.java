/*
 * Syncs contacts from the sources chosen by the job's input data and reports the outcome to
 * WorkManager through a future. startWork raises the contact in-progress flag, attaches a one-off
 * listener, hands the source list to the syncer and returns a future that stays pending until the
 * listener runs. On completion the flag is cleared, a contacts event is posted, the subscription
 * is dropped and the future becomes success. On error the flag is cleared and the future becomes
 * failure.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.data.entity.eventbus.ContactsModifiedEvent;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.injection.component.WorkerComponentImpl;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sync.subscribers.ContactUpdateListener;
import com.tallerex.mobile2019.sync.subscribers.ContactUpdateSubscriber;
import com.tallerex.mobile2019.usecase.contacts.ContactsSyncer;

import java.util.ArrayList;
import java.util.List;

public class SyncContactsWorker extends ListenableWorker {
    private static final AppLog LOG = AppLog.forClass(SyncContactsWorker.class);

    /**
     * The name is the simple class name plus a suffix, giving SyncContactsWorker_IMMEDIATE here
     * and SyncContactsWorker_RECURRENT below.
     */
    public static final String IMMEDIATE_WORK_NAME = SyncContactsWorker.class.getSimpleName() + "_IMMEDIATE";
	public static final String RECURRENT_WORK_NAME = SyncContactsWorker.class.getSimpleName() + "_RECURRENT";

    AppSettings contactsManager;
	ContactsSyncer contactsSyncer;
    EventBus eventBus;

    /**
     * Kept from the constructor so startWork can read its input data and log it.
     */
    private final WorkerParameters parameters;

    public SyncContactsWorker(Context context, WorkerParameters params) {
        super(context, params);
        WorkerComponentImpl.WorkerComponentBuilder builder = WorkerComponentImpl.builder();
        builder.setComponent(((SwyxApplication) context.getApplicationContext()).getAppComponent());
        builder.build().injectSyncContactsWorker(this);
	    this.parameters = params;
    }

    /**
     * Each source is included unless its input flag is explicitly false, because a missing key
     * defaults to true. With empty input data all three are added in the order checked. With only
     * LOCAL_CONTACT_SOURCE set to false, the list holds the other two.
     */
    private List<ContactSource> getContactSources(WorkerParameters params) {
	    boolean localContactSource = params.getInputData().getBoolean("LOCAL_CONTACT_SOURCE", true);
	    boolean swyxContactSource = params.getInputData().getBoolean("SWYX_CONTACT_SOURCE", true);
	    boolean swyxGlobalContactSource = params.getInputData().getBoolean("SWYX_GLOBAL_CONTACT_SOURCE", true);
	    List<ContactSource> contactSources = new ArrayList<>();
	    if(localContactSource) {
	    	contactSources.add(ContactSource.LOCAL);
	    }

	    if(swyxContactSource){
		    contactSources.add(ContactSource.SWYX);
	    }

	    if(swyxGlobalContactSource){
		    contactSources.add(ContactSource.SWYX_GLOBAL);
	    }

	    // If all three flags are false the list is empty, and it is still passed to the syncer.
	    return contactSources;
    }

	@Override
	public ListenableFuture<Result> startWork() {
		// Resolved by the listener callbacks below, and WorkManager treats the work as running
		// until then.
		final ResolvableFuture<Result> future = ResolvableFuture.create();

		LOG.debug("onStartJob(): " + parameters.toString());

		List<ContactSource> contactSources = getContactSources(parameters);
		LOG.debug("contactSources: " + contactSources.size());

		// Raised before the subscriber is attached so the flag is up for the whole update. Both
		// callbacks lower it again.
		contactsManager.setContactSyncInProgress(true);

		// The subscriber goes in before setSources, so it is in place when the syncer is given its
		// sources.
		contactsSyncer.setSubscriber(new ContactUpdateSubscriber(new ContactUpdateListener() {
			@Override
			public void onUpdateCompleted() {
				LOG.debug("onContactSyncDone()");
				contactsManager.setContactSyncInProgress(false);
				eventBus.sendEvent(new ContactsModifiedEvent());
				// The subscription is dropped before the future is resolved.
				contactsSyncer.unsubscribe();
				future.set(Result.success());
			}

			@Override
			public void onUpdateError(String message) {
				LOG.error(message);
				contactsManager.setContactSyncInProgress(false);
				// Failure rather than retry, so WorkManager marks this request failed instead of
				// running it again.
				future.set(Result.failure());
			}
		}));
		contactsSyncer.setSources(contactSources);

		return future;
	}
}
