package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.UserProfileViewModel;

/**
 * Exposes lifecycle calls and hasStoragePermissions so callers can check the view.
 */
public interface ProfileSettingsView extends BaseView {

    void showImageUploadError();
    void requestStoragePermissions();

    void showProfileSettings(UserProfileViewModel userProfileViewModel);

    boolean hasStoragePermissions();
}
