/*
 * Binds the logo image and the toolbar of FavoriteChooseActivity from its inflated layout and
 * later clears them. The constructor fails if either id is missing or points to a view of the
 * wrong type. unbind nulls both fields and the stored target, so calling it a second time throws.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class FavoriteChooseActivity_ViewBinding implements Unbinder {

    private FavoriteChooseActivity target;

    public FavoriteChooseActivity_ViewBinding(final FavoriteChooseActivity target, final View source) {
        super();
        this.target = target;
        target.brandview = Utils.findRequiredViewAsType(source, R.id.favoritechoose_swyx_logo, "field 'brandview'", ImageView.class);
        target.settingToolbar = Utils.findRequiredViewAsType(source, R.id.favoritechoose_toolbar, "field 'settingToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        final FavoriteChooseActivity target = this.target;
        if (target == null) {
            // A null target means unbind has already run; the check rejects the repeat call.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.brandview = null;
        target.settingToolbar = null;
    }
}
