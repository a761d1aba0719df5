/*
 * Lets a caller start profile image selection and register who hears the upload outcome.
 */
package com.tallerex.mobile2019.presenter.profile;

/**
 * profile image input technique
 */

public interface ImagePickerView {

    void onImageProfileClicked();

    void setUploadListener(final ImageUploadListener uploadListener);
}
