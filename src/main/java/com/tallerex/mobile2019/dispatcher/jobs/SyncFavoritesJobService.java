/*
 * Syncs favorites as a dispatcher job. onStartJob keeps the job parameters, marks favorites as
 * syncing in SyncStateManager, registers this service as the repository's listener and starts the
 * sync. The done and error callbacks clear that flag and report the job finished. The done path
 * also posts the favorites list as a FavoritesSyncEvent.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.SimpleJobService;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.common.logging.Logger;
import com.tallerex.mobile2019.core.repository.favorites.FavoritesRepository;
import com.tallerex.mobile2019.core.state.SyncStateManager;
import com.tallerex.mobile2019.data.entity.eventbus.FavoritesSyncEvent;
import com.tallerex.mobile2019.di.app.components.AppComponent;
import com.tallerex.mobile2019.di.app.components.DaggerAppComponentHolder_AppComponentBuilder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.events.bus.EventBus;
import com.tallerex.mobile2019.sync.callbacks.FavoritesSyncCallback;
import com.tallerex.mobile2019.sync.callbacks.FavoritesSyncListener;

import java.util.List;

import javax.inject.Inject;

public class SyncFavoritesJobService extends SimpleJobService implements FavoritesSyncListener {

	private static final Logger log = Logger.getLogger(SyncFavoritesJobService.class);

	@Inject
	FavoritesRepository favoritesRepo;

	@Inject
	SyncStateManager syncStateManager;

	@Inject
	EventBus eventBus;

	/**
	 * Written in onStartJob before the sync begins and used by both callbacks for jobFinished.
	 */
	private JobParameters jobParams;

	/**
	 * Built from the simple class name: SyncFavoritesJobService_IMMEDIATE and
	 * SyncFavoritesJobService_RECURRENT.
	 */
	public static final String IMMEDIATE_TAG = SyncFavoritesJobService.class.getSimpleName() + "_IMMEDIATE";
	public static final String RECURRENT_TAG = SyncFavoritesJobService.class.getSimpleName() + "_RECURRENT";

	@Override
	public void onFavoritesSyncDone(List<Contact> favorites) {

		log.info("onFavoritesSyncDone()");

		syncStateManager.setFavoritesSyncing(false);
		eventBus.post( new FavoritesSyncEvent(favorites) );

		// needsReschedule is false on success and true on error.
		jobFinished(jobParams, false);
	}

	@Override
	public void onFavoritesSyncError(String errorMessage) {

		log.info("onFavoritesSyncError:" + errorMessage);

		syncStateManager.setFavoritesSyncing(false);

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

		jobParams = job;

		// Set true here and reset to false by whichever callback runs, done or error.
		syncStateManager.setFavoritesSyncing(true);

		favoritesRepo.setSyncListener(new FavoritesSyncCallback( this));
		favoritesRepo.sync();

		return true;
	}

	@Override
	public boolean onStopJob(JobParameters job) {
		// Returns false whatever super returns, which tells the dispatcher not to retry a job
		// stopped before it finished.
		super.onStopJob(job);
		return false;
	}

	@Override
	public int onRunJob(JobParameters job) {
		// The work runs through onStartJob and the repository callback, so this returns a fixed 0.
		return 0;
	}
}
