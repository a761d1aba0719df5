/*
 * Receives the loaded numbers list, or the load failure, from PresenceVisibilitySubscriber.
 */
package com.tallerex.mobile2019.presenter.visibility;

import com.tallerex.mobile2019.config.Numbers;

import java.util.List;

/**
 * presence visibility mediator
 */
public interface VisibilityCallback {

    void onVisibilityListLoaded(final List<Numbers> items);

    void onVisibilityError(final Throwable error);
}
