/*
 * Writes the FavoritesPresenter directly into FavoritesFragment's package-visible presenter field.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.favorites3.FavoritesPresenter;

public final class FavoritesFragmentInjector {
    public static void injectPresenter(final FavoritesFragment target, final FavoritesPresenter presenter) {
        target.presenter = presenter;
    }
}
