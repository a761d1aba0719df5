/*
 * Looks up the favorites grid and progress view in the inflated layout and stores them in the
 * fragment's fields. unbind nulls both fields, and a second unbind throws because target is
 * already cleared.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.views.AutofitRecyclerView;

public class FavoritesFragment_ViewBinding implements Unbinder {
    private FavoritesFragment target;

    public FavoritesFragment_ViewBinding(FavoritesFragment target, View view) {
        this.target = target;
        // Throws IllegalStateException if either id is missing or if the grid view is not an
        // AutofitRecyclerView.
        target.favoriteRecyclerView = Utils.findRequiredViewAsType(view, R.id.favorite_grid_list, "field 'favoriteRecyclerView'", AutofitRecyclerView.class);
        target.progressView = Utils.findRequiredView(view, R.id.favorite_progress_bar, "field 'progressView'");
    }

    @Override
    public void unbind() {
        FavoritesFragment favoritesFragment = this.target;
        if (favoritesFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        favoritesFragment.favoriteRecyclerView = null;
        favoritesFragment.progressView = null;
    }
}
