/*
 * Binds the main activity's pager, tab layout, profile bar and its two images, and routes clicks
 * on the two images to profileImageClicked and forwardImageClicked through debouncing listeners.
 * The clickable views are kept in fields of the binding itself, so unbind can detach their
 * listeners after nulling the activity's fields. Required lookups fail at bind time when an id is
 * absent or the view has the wrong type. unbind may run only once; a second call throws.
 */
package com.tallerex.mobile2019.activities;

import android.view.View;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.views.ContactPresenceImage;

public class SwyxActivity_ViewBinding implements Unbinder {
    private SwyxActivity target;

    /**
     * Kept here as well as on the activity, so unbind can still reach the view after the
     * activity's field is nulled.
     */
    private View profileImageView;

    private View forwardImageView;

    public SwyxActivity_ViewBinding(final SwyxActivity target, View source) {
        this.target = target;

        target.viewPager = Utils.findRequiredViewAsType(source, R.id.swyx_view_pager, "field 'viewPager'", ViewPager.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.navigation_bar_tab_layout, "field 'tabLayout'", TabLayout.class);
        target.profileBarWrapper = Utils.findRequiredView(source, R.id.profile_bar_wrapper, "field 'profileBarWrapper'");
        View view;
        // The view is fetched once as a plain View to attach the listener and then cast for the
        // typed field; the description string names both the field and the method so a lookup
        // failure reports both.
        view = Utils.findRequiredView(source, R.id.profile_bar_profile_image, "field 'profileBarProfileImage' and method 'profileImageClicked'");
        target.profileBarProfileImage = Utils.castView(view, R.id.profile_bar_profile_image, "field 'profileBarProfileImage'", ContactPresenceImage.class);
        profileImageView = view;
        // The debouncing listener drops a click that arrives while an earlier click is still being
        // processed, so a fast double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.profileImageClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.profile_bar_forward_image, "field 'profileBarForwardImage' and method 'forwardImageClicked'");
        target.profileBarForwardImage = Utils.castView(view, R.id.profile_bar_forward_image, "field 'profileBarForwardImage'", ImageView.class);
        forwardImageView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.forwardImageClicked();
            }
        });
    }

    @Override
    public void unbind() {
        SwyxActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.viewPager = null;
        target.tabLayout = null;
        target.profileBarWrapper = null;
        target.profileBarProfileImage = null;
        target.profileBarForwardImage = null;

        // Removing the listeners drops the anonymous classes that hold the activity reference,
        // which lets the activity be released.
        profileImageView.setOnClickListener(null);
        profileImageView = null;
        forwardImageView.setOnClickListener(null);
        forwardImageView = null;
    }
}
