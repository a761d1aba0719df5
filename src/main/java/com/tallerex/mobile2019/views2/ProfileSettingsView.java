package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.UserProfileViewModel;

/**
 * The profile settings screen: the settings model, the storage permissions and the upload error.
 */
public interface ProfileSettingsView extends BaseView {

    void showImageUploadError();
    void requestStoragePermissions();

    void showProfileSettings(UserProfileViewModel userProfileViewModel);

    boolean hasStoragePermissions();
}
