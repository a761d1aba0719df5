/*
 * Gives code outside the action a way to call FavoriteAction's package-private constructor,
 * passing the activity, the use case and the event bus through.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.event.EventBus;


public final class FavoriteActionFactory {
  public static FavoriteAction create(Activity provideActionContext, FavoriteContactUseCase favoritesManager, EventBus eventBus) {
    return new FavoriteAction(provideActionContext, favoritesManager, eventBus);
  }
}
