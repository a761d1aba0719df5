/*
 * Connects VersionInfoFragment to its inflated layout. The constructor fills the three version
 * text views and the logo and sends close clicks to backButtonClicked, and unbind clears them
 * again.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class VersionInfoFragment_ViewBinding implements Unbinder {
    private VersionInfoFragment target;

    private View closeButton;

    public VersionInfoFragment_ViewBinding(final VersionInfoFragment target, View source) {
        this.target = target;

        View view;
        // Each required lookup fails at once if the id is missing from source or the view has the
        // wrong type, and the quoted string names the member in that error.
        target.mVersionText = Utils.findRequiredViewAsType(source, R.id.frag_version_info_app_version, "field 'mVersionText'", TextView.class);
        target.mServerVersionText = Utils.findRequiredViewAsType(source, R.id.frag_version_info_server_version, "field 'mServerVersionText'", TextView.class);
        target.mPNSVersionText = Utils.findRequiredViewAsType(source, R.id.frag_version_info_pns_version, "field 'mPNSVersionText'", TextView.class);
        target.mLogoImage = Utils.findRequiredViewAsType(source, R.id.frag_versioninfo_swyx_logo, "field 'mLogoImage'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.frag_versioninfo_close_btn, "method 'backButtonClicked'");
        closeButton = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so a double
        // tap calls backButtonClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.backButtonClicked();
            }
        });
    }

    @Override
    public void unbind() {
        VersionInfoFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a second unbind hits the null check above and throws instead
        // of touching the fragment again.
        this.target = null;

        target.mVersionText = null;
        target.mServerVersionText = null;
        target.mPNSVersionText = null;
        target.mLogoImage = null;

        // Removing the listener means the button no longer calls back into the fragment.
        closeButton.setOnClickListener(null);
        closeButton = null;
    }
}
