/*
 * Connects one call tile's six views to an InCallLayout and sends a tap on any of them to that
 * layout's onClick. The constructor finds each view by id under source, casts it to ImageView or
 * TextView, stores it in the matching field of target and keeps its own reference so its click
 * listener can be removed later. unbind reverses this: it nulls the target's fields, detaches each
 * listener and drops every reference, and it may be called only once.
 */
package com.tallerex.mobile2019.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.tallerex.mobile2019.R;

public class CallFragment$InCallLayout_ViewBinding implements Unbinder {
    /**
     * Holds the layout being filled until unbind; null afterwards marks the bindings as cleared.
     */
    private CallFragment.InCallLayout target;

    /**
     * These six untyped references exist only so unbind can remove the click listeners; the typed
     * views live on target.
     */
    private View profileImageView;

    private View profileOverlayView;

    private View durationView;

    private View nameView;

    private View numberView;

    private View statusView;

    public CallFragment$InCallLayout_ViewBinding(final CallFragment.InCallLayout target,
            View source) {
        this.target = target;

        View view;
        // findRequiredView fails when source has no view with this id, and the quoted text names
        // the field and method in that error.
        view = Utils.findRequiredView(source, R.id.incall_tile_img_profile, "field 'mInCallProfileImage' and method 'onClick'");
        // castView checks that the found view really is an ImageView before it is stored on
        // target.
        target.mInCallProfileImage = Utils.castView(view, R.id.incall_tile_img_profile, "field 'mInCallProfileImage'", ImageView.class);
        profileImageView = view;
        // All six listeners call the same target.onClick, so tapping anywhere on a tile selects
        // that tile's call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.incall_tile_img_profile_overlay, "field 'mInCallProfileOverlay' and method 'onClick'");
        target.mInCallProfileOverlay = Utils.castView(view, R.id.incall_tile_img_profile_overlay, "field 'mInCallProfileOverlay'", ImageView.class);
        profileOverlayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.incall_txt_duration, "field 'mInCallDuration' and method 'onClick'");
        target.mInCallDuration = Utils.castView(view, R.id.incall_txt_duration, "field 'mInCallDuration'", TextView.class);
        durationView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.incall_tile_txt_name, "field 'mInCallName' and method 'onClick'");
        target.mInCallName = Utils.castView(view, R.id.incall_tile_txt_name, "field 'mInCallName'", TextView.class);
        nameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.in_call_number, "field 'inCallNumber' and method 'onClick'");
        target.inCallNumber = Utils.castView(view, R.id.in_call_number, "field 'inCallNumber'", TextView.class);
        numberView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.in_call_status, "field 'inCallStatus' and method 'onClick'");
        target.inCallStatus = Utils.castView(view, R.id.in_call_status, "field 'inCallStatus'", TextView.class);
        statusView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        // Reads target into a local before the check so its fields can still be cleared after
        // this.target is nulled.
        CallFragment.InCallLayout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling first makes a second unbind fail at the check above instead of touching the
        // views again.
        this.target = null;

        target.mInCallProfileImage = null;
        target.mInCallProfileOverlay = null;
        target.mInCallDuration = null;
        target.mInCallName = null;
        target.inCallNumber = null;
        target.inCallStatus = null;

        // Removing each listener takes the anonymous listener, which holds target, off the view.
        profileImageView.setOnClickListener(null);
        profileImageView = null;
        profileOverlayView.setOnClickListener(null);
        profileOverlayView = null;
        durationView.setOnClickListener(null);
        durationView = null;
        nameView.setOnClickListener(null);
        nameView = null;
        numberView.setOnClickListener(null);
        numberView = null;
        statusView.setOnClickListener(null);
        statusView = null;
    }
}
