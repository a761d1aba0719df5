/*
 * Runs the favorites sync and turns its listener callbacks into a future that WorkManager waits
 * on. startWork raises the favorites in-progress flag, attaches a listener, then calls run.
 * Success clears the flag, posts the loaded favorites as an event and resolves the future to
 * success. An error clears the flag and resolves it to failure.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import android.content.Context;

import androidx.concurrent.futures.ResolvableFuture;
import androidx.work.WorkerParameters;

import com.google.common.util.concurrent.ListenableFuture;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.data.entity.eventbus.FavoritesSyncEvent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.f.g.favorites.SyncFavoritesUseCase;
import com.tallerex.mobile2019.injection.component.WorkerComponentImpl;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sync.subscribers.ContactsListener;
import com.tallerex.mobile2019.sync.subscribers.ContactsSubscriber;

import java.util.List;

public class SyncFavoritesWorker extends androidx.work.ListenableWorker {
	public static final String IMMEDIATE_WORK_NAME = SyncFavoritesWorker.class.getSimpleName() + "_IMMEDIATE";
	public static final String RECURRENT_WORK_NAME = SyncFavoritesWorker.class.getSimpleName() + "_RECURRENT";

	private static final AppLog LOG = AppLog.forClass(SyncFavoritesWorker.class);

	AppSettings favoritesManager;

	EventBus eventBus;
	SyncFavoritesUseCase favoritesSyncer;

	/**
	 * Kept only so startWork can log it.
	 */
	private final WorkerParameters parameters;

	public SyncFavoritesWorker(Context context, WorkerParameters params) {
		super(context, params);
		WorkerComponentImpl.WorkerComponentBuilder builder = WorkerComponentImpl.builder();
		builder.setComponent(((SwyxApplication) context.getApplicationContext()).getAppComponent());
		builder.build().injectSyncFavoritesWorker(this);
		this.parameters = params;
	}

	@Override
	public ListenableFuture<Result> startWork() {
		LOG.debug("startWork(): " + parameters.toString());
		final ResolvableFuture<Result> future = ResolvableFuture.create();

		// Raised before run() so the flag is set for the whole sync, and both callbacks lower it
		// again.
		favoritesManager.setFavoritesSyncInProgress(true);
		// Attached before run() so that a result produced by the sync has a listener to reach.
		favoritesSyncer.setSubscriber(new ContactsSubscriber(new ContactsListener() {
			@Override
			public void onContactsLoaded(final List<Contact> favorites) {
				LOG.debug("onFavoritesSyncDone()");
				favoritesManager.setFavoritesSyncInProgress(false);
				eventBus.sendEvent(new FavoritesSyncEvent(favorites));
				future.set(Result.success());
			}

			@Override
			public void onContactsError(String message) {
				LOG.debug("onFavoritesSyncError:" + message);
				favoritesManager.setFavoritesSyncInProgress(false);
				// Unlike the combined job, no toast is shown. The message is only logged and
				// WorkManager sees a failed result.
				future.set(Result.failure());
			}
		}));
		favoritesSyncer.run();

		return future;
	}
}
