/*
 * Binds the content root view of GroupsActivity and clears it again. The constructor fails if the
 * view is absent. unbind nulls the field and the target, and a repeated call throws
 * IllegalStateException.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class GroupsActivity_ViewBinding implements Unbinder {

    private GroupsActivity target;

    public GroupsActivity_ViewBinding(final GroupsActivity target, final View source) {
        super();
        this.target = target;
        // android.R.id.content is the platform's content frame, so this field refers to the
        // activity's root container.
        target.mRootView = Utils.findRequiredView(source, android.R.id.content, "field 'mRootView'");
    }

    @Override
    public void unbind() {
        final GroupsActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.mRootView = null;
    }
}
