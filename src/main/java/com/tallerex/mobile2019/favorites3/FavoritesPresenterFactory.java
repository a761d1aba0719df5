/*
 * Builds a FavoritesPresenter, passing the five dependencies to its constructor in the same order.
 */
package com.tallerex.mobile2019.favorites3;

import android.app.Activity;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.f.g.favorites.SaveFavoritesUseCase;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.model.FavoritesModel;

public final class FavoritesPresenterFactory {

  public static FavoritesPresenter create(
      SaveFavoritesUseCase<FavoritesModel> loader,
      SyncStatus syncStatus,
      Activity activity,
      EventBus eventBus,
      PresenceService connectionChecker) {
    // The presenter's package-private dialer and menu-action fields are still unset here. They
    // must be assigned, as FavoritesPresenterInjector does, before the presenter builds context
    // menus or calls contacts.
    return new FavoritesPresenter(
        loader,
        syncStatus,
        activity,
        eventBus,
        connectionChecker);
  }
}
