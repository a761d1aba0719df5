/*
 * Lets the user pick a profile image and uploads it. onImageProfileClicked launches the image
 * picker, or shows a toast when none is available. The picker's result comes back through
 * handleActivityResult, which passes either the returned bitmap as PNG bytes or the returned URI
 * string to the upload use case. The upload's completion or failure reaches onComplete or onError,
 * which forward it to the registered ImageUploadListener. attach, detach and resume follow the
 * view lifecycle and share the chooser and the SelectionState shown in the profile view.
 */
package com.tallerex.mobile2019.presenter.profile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.ContactImageUploadUseCase;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.model.SelectionState;
import com.tallerex.mobile2019.eventhandling.CompletionSubscriber;
import com.tallerex.mobile2019.eventhandling.LoadCallbacks;
import com.tallerex.mobile2019.imagepick.ImagePicker;
import com.tallerex.mobile2019.views2.ProfileView;

import java.io.ByteArrayOutputStream;

/**
 * manage profile image
 */
public class ProfileImagePresenter implements LoadCallbacks, ImagePickerView {

    private final Activity activity;

    /**
     * detach sets this to null and attach restores it from initialChooser, so picking an image
     * works only while a view is attached.
     */
    private ImagePicker chooser;

    private final ImagePicker initialChooser;

    private ProfileView view;

    private SelectionState profileModel;

    private ImageUploadListener uploadListener;

    private final BrandLogoProvider logoProvider;
    private static final AppLog logger = AppLog.forClass(ProfileImagePresenter.class);
    private final ContactImageUploadUseCase imageUploader;


    public ProfileImagePresenter(ImagePicker chooser, ContactImageUploadUseCase imageUploader, final Activity activity, BrandLogoProvider logoProvider) {
        this.chooser = chooser;

        this.initialChooser = chooser;

        this.imageUploader = imageUploader;

        this.activity = activity;

        this.logoProvider = logoProvider;
    }

    /**
     * sets the provided profile image as view model value
     */
    private void loadProfileImage() {
        // Requires attach to have created profileModel first; the brand logo replaces whatever
        // value the model held.
        profileModel.value = logoProvider.getBrandLogo();
    }

    @Override
    public void onError() {
        logger.debug("onUploadImageError()" + this);
        // uploadListener must have been set through setUploadListener and not yet cleared by
        // release.
        uploadListener.onUploadError();
    }

    @Override
    public void onImageProfileClicked() {
        logger.debug("onImageProfileClicked() " + this);

        if (!chooser.launchImagePicker()) {
            Toast.makeText(activity, R.string.profile_no_image_chooser, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void setUploadListener(final ImageUploadListener uploadListener) {
        this.uploadListener = uploadListener;
    }


    @Override
    public void onComplete() {
        logger.debug("onUploadImageSuccess() " + this);
        uploadListener.onUploadSuccess();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        logger.debug("onActivityResult()" + this);

        // 42 is the request code of the image pick activity
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {

            Bundle extras = data.getExtras();
            if (extras != null && extras.get("data") != null) {
                // In the bitmap case the image is compressed to PNG, a lossless format for which
                // Android ignores the quality argument of 0.
                Bitmap photo = (Bitmap) extras.get("data");
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                photo.compress(Bitmap.CompressFormat.PNG, 0, stream);

                imageUploader.setSubscriber(new CompletionSubscriber(this));

                imageUploader.setImageBytes(stream.toByteArray());
            } else if (data.getData() != null) {
                imageUploader.setSubscriber(new CompletionSubscriber(this));

                imageUploader.setImagePath(data.getData().toString());
            }
        }
    }

    public void release() {
        logger.debug("onFinish()");

        imageUploader.unsubscribe();

        uploadListener = null;
    }

    public void attach(final ProfileView view, Bundle savedInstanceState) {
        logger.debug("onViewCreated");

        this.view = view;

        // Restores the chooser that detach cleared, so the presenter can be attached again after a
        // detach.
        this.chooser = initialChooser;

        this.profileModel = new SelectionState();

        view.initViews();

        // The view first shows a fresh SelectionState; resume later fills it with the brand logo.
        this.view.showProfile(profileModel);
    }

    public void detach(final ProfileView view) {
        logger.debug("onViewDestroyed");

        this.view = null;

        this.chooser = null;
    }

    public void resume(final ProfileView view) {
        logger.debug("onViewVisible");

        loadProfileImage();
    }
}
