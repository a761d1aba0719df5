/*
 * Receives the favorites query's results and calls the refresh callback once for each item it
 * gets. Errors are only logged, so a failed query never triggers a refresh.
 */
package com.tallerex.mobile2019.favorites.sync;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

/**
 * Subscriber for the favorites query that triggers a refresh on each result.
 */

public final class FavoritesSyncObserver
    extends BaseSubscriber<Void> {

	private static final AppLog logger = AppLog.forClass(FavoritesSyncObserver.class);

    private final SyncRefreshCallback refresher;

    public FavoritesSyncObserver(SyncRefreshCallback refresher) {
        this.refresher = refresher;
    }

    /**
     * The Void value carries no data; only the arrival of an item matters.
     */
    @Override
    public void onNext(Void contactViewModels) {
        logger.debug("onNext()");
        refresher.onRefresh();
    }

    @Override
    public void onError(Throwable e) {
    	logger.errorWithThrowable("onError()", e);
    }
}
