/*
 * Abstract base for the profile settings panels binding: of the twelve views its constructor
 * receives it keeps five as public fields (the forwarding and status panels, their two labels and
 * the status message field) and declares setViewModel for a subclass that binds a
 * UserProfileViewModel.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.UserProfileViewModel;

public abstract class ProfileSettingPanelsBinding extends ViewDataBinding {
    public final LinearLayout forwardingPanel;

    public final TextView forwardingLabel;

    public final EditText statusMessageField;

    public final TextView statusLabel;

    public final LinearLayout statusPanel;

    /**
     * View model for the subclass to set; this class never assigns it.
     */
    protected UserProfileViewModel mViewModel;

    /**
     * The argument order must match the subclass's slot casts; the wrappers, images and include
     * layout passed in are not kept after the constructor.
     */
    protected ProfileSettingPanelsBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout forwardingPanel
            , LinearLayout statusPanel
            , RelativeLayout includeRelativelayout
            , ImageView profileForwardingImg
            , TextView statusLabel
            , TextView forwardingLabel
            , LinearLayout forwardingStatusTxtWrapper
            , ImageView profileForwardingImg1
            , RelativeLayout profileForwardingWrapper
            , ImageView speechImage
            , LinearLayout statusMessageBox
            , EditText statusMessageField
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.forwardingPanel = forwardingPanel;
        this.statusPanel = statusPanel;
        this.statusLabel = statusLabel;
        this.forwardingLabel = forwardingLabel;
        this.statusMessageField = statusMessageField;
    }

    public abstract void setViewModel(UserProfileViewModel viewModel);
}
