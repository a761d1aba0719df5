/*
 * Static setter that writes a ProximitySensorListener into a FavoriteChooseActivity's presenter
 * field, without a null check.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.favorites3.ProximitySensorListener;

public final class FavoriteChooseActivityInjector {

    public static void setPresenter(FavoriteChooseActivity target,
            ProximitySensorListener presenter) {
        target.presenter = presenter;
    }
}
