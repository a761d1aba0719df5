/*
 * Binds the logo image and the toolbar of ForwardingActivity from the inflated layout. The
 * constructor fails if either required view is absent or of the wrong type. unbind clears both
 * fields and the target, and a second call throws IllegalStateException.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class ForwardingActivity_ViewBinding implements Unbinder {

    private ForwardingActivity target;

    public ForwardingActivity_ViewBinding(final ForwardingActivity target, final View source) {
        super();
        this.target = target;
        target.mBrandImage = Utils.findRequiredViewAsType(source, R.id.frag_forwarding_swyx_logo, "field 'mBrandImage'", ImageView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.forwarding_toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        final ForwardingActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is cleared first, so any later unbind hits the null check above.
        this.target = null;
        target.mBrandImage = null;
        target.mToolbar = null;
    }
}
