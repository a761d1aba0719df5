/*
 * Subscribes to favorites-sync and presence-sync events and forwards each one to the matching
 * method of the callbacks given to the constructor. getFilter builds the set of event types to
 * receive, and onEvent dispatches on the event's type.
 */
package com.tallerex.mobile2019.favorites.sync;

import com.tallerex.mobile2019.event.Event;
import com.tallerex.mobile2019.event.EventFilter;
import com.tallerex.mobile2019.event.EventListener;
import com.tallerex.mobile2019.event.EventType;

/**
 * Checks for favorites and presence sync events and calls the listener if that happens.
 */

public class FavoritesSyncListener extends EventListener {

  private final FavoritesSyncCallbacks presenter;

  public FavoritesSyncListener(FavoritesSyncCallbacks presenter) {
      this.presenter = presenter;
  }

  @Override
  protected EventFilter getFilter() {
    EventFilter.Builder builder = new EventFilter.Builder();
    builder.addEvent(EventType.FAVORITES_SYNC);
    builder.addEvent(EventType.PRESENCE_SYNC);
    return builder.build();
  }

  @Override
  protected void onEvent(Event event) {
    // Any other event type reaches the default branch and is ignored.
    switch (event.swyxEvent) {
      case FAVORITES_SYNC:
          presenter.onFavoritesSync();
        break;
      case PRESENCE_SYNC:
          presenter.onPresenceSync();
        break;
      default:
        break;
    }
  }
}
