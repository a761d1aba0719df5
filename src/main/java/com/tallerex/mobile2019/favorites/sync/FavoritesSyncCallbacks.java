package com.tallerex.mobile2019.favorites.sync;

/**
 * Callback interface for FavoritesSyncListener.
 */

public interface FavoritesSyncCallbacks {
  /**
   * called when presence info has been synced.
   */
  void onPresenceSync();

  /**
   * called when the favorites are synced.
   */
  void onFavoritesSync();
}
