/*
 * Abstract base for the status box included in the profile settings panels: it keeps the box panel
 * and its four toggle buttons as public fields and declares setViewModel, which
 * ProfileSettingPanelsBindingImpl calls with its own UserProfileViewModel on a new view model or a
 * full rebind.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.UserProfileViewModel;

public abstract class ProfileStatusBoxBinding extends ViewDataBinding {
    public final ToggleButton awayToggle;

    public final ToggleButton busyToggle;

    public final ToggleButton dndToggle;

    public final ToggleButton onlineToggle;

    public final LinearLayout statusBoxPanel;

    protected UserProfileViewModel mViewModel;

    /**
     * Toggles arrive in online, away, busy, dnd order and are stored under the matching field
     * names.
     */
    protected ProfileStatusBoxBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout statusBoxPanel
            , ToggleButton statusOnline
            , ToggleButton statusAway
            , ToggleButton statusBusy
            , ToggleButton statusDnd
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.statusBoxPanel = statusBoxPanel;
        this.onlineToggle = statusOnline;
        this.awayToggle = statusAway;
        this.busyToggle = statusBusy;
        this.dndToggle = statusDnd;
    }

    public abstract void setViewModel(UserProfileViewModel viewModel);
}
