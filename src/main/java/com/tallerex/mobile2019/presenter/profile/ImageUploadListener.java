package com.tallerex.mobile2019.presenter.profile;

/**
 * profile image upload status
 */

public interface ImageUploadListener {

    /**
     * Called from the onComplete and onError handlers in ProfileImagePresenter, respectively.
     */
    void onUploadSuccess();

    void onUploadError();
}
