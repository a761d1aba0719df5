/*
 * Static setter that assigns a PresenceVisibilityPresenter to the presenter field of a
 * DefaultNumbersActivity, without checking for null.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.presenter.visibility.PresenceVisibilityPresenter;

/**
 * Injector for {@link DefaultNumbersActivity}.
 *
 */

public final class DefaultNumbersActivityInjector {

    public static void setPresenter(DefaultNumbersActivity target,
            PresenceVisibilityPresenter presenter) {
        target.presenter = presenter;
    }
}
