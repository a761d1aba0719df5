/*
 * Static setters fill the package-private fields of SyncFavoritesWorker with the event bus, the
 * settings that hold the favorites in-progress flag, and the favorites use case. They keep no
 * state and store whatever they are given, null included.
 */
package com.tallerex.mobile2019.dispatcher.jobs;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.f.g.favorites.SyncFavoritesUseCase;

/** Assigns the dependencies of {@link SyncFavoritesWorker}. */
public final class SyncFavoritesWorkerInjector {
	public static void injectEventBus(SyncFavoritesWorker worker, EventBus eventBus) {
		worker.eventBus = eventBus;
	}

	public static void injectFavoritesManager(SyncFavoritesWorker worker, AppSettings favoritesManager) {
		worker.favoritesManager = favoritesManager;
	}

	public static void injectFavoritesSyncer(SyncFavoritesWorker worker, SyncFavoritesUseCase favoritesSyncer) {
		worker.favoritesSyncer = favoritesSyncer;
	}
}
