package com.tallerex.mobile2019.presenter.visibility;

import com.tallerex.mobile2019.config.Profile2;

import java.util.List;

/**
 * presence visibility mediator
 */
public interface VisibilityCallback {

    /**
     * Called by PresenceVisibilitySubscriber with the loaded profile list.
     */
    void onVisibilityListLoaded(final List<Profile2> items);

    void onVisibilityError(final Throwable error);
}
