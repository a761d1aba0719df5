/*
 * Binds views and strings into a SettingsActivity in the ButterKnife binding pattern. The
 * constructor finds the toolbar and title view under the given root view and loads two strings
 * from resources, and unbind clears the view fields. findRequiredViewAsType fails at bind time
 * when an id is absent or the view has the wrong type.
 */
package com.tallerex.mobile2019.activities;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.setting_toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.settings_toolbar_title, "field 'mTitleView'", TextView.class);

        Context context = source.getContext();
        Resources resources = context.getResources();
        target.mSettingsTitle = resources.getString(R.string.action_settings);
        target.mSettingsMoreTitle = resources.getString(R.string.title_more);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        if (target == null) {
            // target is nulled by the first unbind, so any second call lands here.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        // Only the view references are released; the two loaded strings stay on the activity.
        target.mToolbar = null;
        target.mTitleView = null;
    }
}
