/*
 * Syncs call forwarding as a dispatcher job. onStartJob keeps the job parameters and triggers the
 * forwarding repository with a callback around this service and the shared SyncRepository.options.
 * The callback then ends the job through jobFinished, first posting a ForwardModifiedEvent when
 * the sync reports a change. No syncing flag is kept for forwarding, as no SyncStateManager is
 * injected here.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.common.logging.Logger;
import com.tallerex.mobile2019.core.repository.SyncRepository;
import com.tallerex.mobile2019.core.repository.forwarding.ForwardingRepository;
import com.tallerex.mobile2019.data.entity.eventbus.ForwardModifiedEvent;
import com.tallerex.mobile2019.di.app.components.AppComponent;
import com.tallerex.mobile2019.di.app.components.DaggerAppComponentHolder_AppComponentBuilder;
import com.tallerex.mobile2019.events.bus.EventBus;
import com.tallerex.mobile2019.sync.callbacks.ForwardingSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.ForwardingSyncListener;

import javax.inject.Inject;

public class SyncForwardingJobService extends SimpleJobService implements ForwardingSyncListener {

	private static final Logger log = Logger.getLogger(SyncForwardingJobService.class);

	@Inject
	ForwardingRepository forwardingRepo;

	@Inject
	EventBus eventBus;

	/**
	 * Set in onStartJob and read by both callbacks when they call jobFinished.
	 */
	private JobParameters jobParams;
	public static final String IMMEDIATE_TAG = SyncForwardingJobService.class.getSimpleName() + "_IMMEDIATE";
	public static final String RECURRENT_TAG = SyncForwardingJobService.class.getSimpleName() + "_RECURRENT";

	@Override
	public void onForwardingSyncDone(boolean modified) {

		if(modified) {

			eventBus.post(new ForwardModifiedEvent("Server2Client"));
		}

		// Both the done and error paths pass true as needsReschedule to jobFinished.
		jobFinished(jobParams, true);
	}

	@Override
	public void onForwardingSyncError(String errorMessage) {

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
		// Calls super.onStartJob before its own work, as the recents service does, while the
		// contacts and favorites services skip it.
		super.onStartJob(job);
		log.info("onStartJob(): " + job.a());

		jobParams = job;

		forwardingRepo.trigger(new ForwardingSyncCallback( this), SyncRepository.options);

		return true;
	}

	@Override
	public boolean onStopJob(JobParameters job) {
		super.onStopJob(job);
		// false tells the dispatcher not to retry the stopped job; the result from super is
		// discarded.
		return false;
	}

	@Override
	public int onRunJob(JobParameters job) {
		return 0;
	}
}
