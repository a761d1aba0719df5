package com.tallerex.mobile2019.favorites.sync;

/**
 * Simplified callback interface for FavoritesSyncObserver.
 */
public interface SyncRefreshCallback {
    /**
     * Called once for each result the favorites query emits.
     */
    void onRefresh();
}
