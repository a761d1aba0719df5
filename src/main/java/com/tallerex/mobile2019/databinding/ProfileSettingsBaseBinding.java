/*
 * Holds the views and the profileSettings variable of the profile settings layout, including the
 * nested setting panels binding. A subclass locates the views, passes them to this constructor and
 * implements setProfileSettings.
 */
package com.tallerex.mobile2019.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.views.ContactPresenceImage;

abstract public class ProfileSettingsBaseBinding extends ViewDataBinding  {

    public final RelativeLayout panelLayout;
    public final ContactPresenceImage presenceImage;
    public final TextView firstText;
    public final TextView secondText;
    /**
     * Binding of an included layout. The subclass hands it the view model and runs its pending
     * bindings after its own.
     */
    public final ProfileSettingPanelsBinding settingPanels;
    protected UserProfileViewModel profileSettings;

    protected ProfileSettingsBaseBinding(Object bindingComponent, View root, int localFieldCount
        , RelativeLayout panelLayout
        , ContactPresenceImage presenceImage
        , TextView firstText
        , TextView secondText
        , ProfileSettingPanelsBinding settingPanels
    ) {
        super(bindingComponent, root, localFieldCount);
        this.panelLayout = panelLayout;
        this.presenceImage = presenceImage;
        this.firstText = firstText;
        this.secondText = secondText;
        this.settingPanels = settingPanels;
    }

    public abstract void setProfileSettings(UserProfileViewModel ProfileSettings);

}
