/*
 * Declares two injection methods: one fills the favorite choosing activity, the other the
 * favorites fragment.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.FavoriteChooseActivity;
import com.tallerex.mobile2019.fragments.FavoritesFragment;

public interface FavoritesInjector {
    void injectFavoriteChooseActivity(FavoriteChooseActivity activity);
    void injectFavoritesFragment(FavoritesFragment fragment);
}
