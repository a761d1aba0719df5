/*
 * Assembles the profile presenters around one Activity held for the module's lifetime. Image
 * handling runs as a chain: four small helpers feed a ThumbnailLoader, which together with a file
 * store and presence service forms a ContactImageUploadUseCase, which in turn goes into
 * ProfileImagePresenter alongside an ImagePicker. Presence display runs as a second chain: a
 * StatusSnapshotProvider source and a ContactStateMapper binder combine into a PresenceBinder.
 * UserProfilePresenter joins both chains, taking the picker, the image presenter as its
 * ImagePickerView and the presence binder.
 */
package com.tallerex.mobile2019.di.factory;

import android.app.Activity;
import android.content.Context;
import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.contacts.datasource.ContactImageSaver;
import com.tallerex.mobile2019.imaging.ContactPhotoFileStore;
import com.tallerex.mobile2019.imaging.ExifOrientationReader;
import com.tallerex.mobile2019.imaging.JpegImageEncoder;
import com.tallerex.mobile2019.imaging.StatusSnapshotProvider;
import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.contact.presence.AvatarFileFactory;
import com.tallerex.mobile2019.contact.presence.OrientationReader;
import com.tallerex.mobile2019.contact.presence.RotationCalculator;
import com.tallerex.mobile2019.contact.presence.PresenceBinder;
import com.tallerex.mobile2019.contact.presence.PresenceSource;
import com.tallerex.mobile2019.contact.presence.ThumbnailLoader;
import com.tallerex.mobile2019.contact.presence.ThumbnailReader;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.ContactImageUploadUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.mapper.ContactStateMapper;
import com.tallerex.mobile2019.model.UserProfileViewModel;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.presenter.profile.ImagePickerView;
import com.tallerex.mobile2019.presenter.profile.ProfileImagePresenter;
import com.tallerex.mobile2019.presenter.profile.UserProfilePresenter;
import com.tallerex.mobile2019.imagepick.ImagePicker;

public class ProfileModule {
    /**
     * Captured once; provideProfileImagePresenter and provideImagePicker use it directly, while
     * provideUserProfilePresenter takes its Activity as a parameter instead.
     */
    private final Activity activity;

    public ProfileModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the stored activity unchanged. ProfileModule_ProvideActivityFactory turns a null here into a
     * NullPointerException.
     */
    public Activity getActivity() {
        return activity;
    }

    /**
     * A new JpegImageEncoder fills the ThumbnailReader slot consumed by provideThumbnailLoader.
     */
    public ThumbnailReader provideThumbnailReader() {
        return new JpegImageEncoder();
    }

    /**
     * Unlike its other inputs, the Activity comes from the module field, not from a parameter.
     */
    public ProfileImagePresenter provideProfileImagePresenter(ImagePicker imagePicker, ContactImageUploadUseCase imageUploader,
                                                   BrandLogoProvider logoProvider) {
        return new ProfileImagePresenter(imagePicker, imageUploader, activity, logoProvider);
    }

    /**
     * Returns the very object it was given, so the ImagePickerView that UserProfilePresenter
     * receives is whichever ProfileImagePresenter instance the graph supplies here;
     * ProfileImagePresenter has to implement ImagePickerView for this to compile.
     */
    public ImagePickerView provideImagePickerView(ProfileImagePresenter profileImagePresenter) {
        return profileImagePresenter;
    }

    /**
     * ContactImageSaver backs the AvatarFileFactory slot of the thumbnail chain.
     */
    public AvatarFileFactory provideAvatarFileFactory() {
        return new ContactImageSaver();
    }

    public OrientationReader provideOrientationReader() {
        return new ExifOrientationReader();
    }

    /**
     * Takes a Context from the graph rather than using the stored activity.
     */
    public ContactPhotoFileStore provideContactPhotoFileStore(Context context) {
        return new ContactPhotoFileStore(context);
    }

    public ContactImageUploadUseCase provideContactImageUploadUseCase(DefaultSchedulers defaultSchedulers, ThumbnailLoader thumbnailLoader,
                                                        ConnectionProvider<LoginApi> connectionProvider,
                                                        PresenceService presenceService,
                                                        ContactPhotoFileStore photoFileStore) {
        return new ContactImageUploadUseCase(defaultSchedulers,
                thumbnailLoader,
                connectionProvider,
                presenceService,
                photoFileStore);
    }

    /**
     * Each call creates a new ImagePicker on the stored activity; whether the presenters share one
     * depends on how often the graph calls this.
     */
    public ImagePicker provideImagePicker() {
        return new ImagePicker(activity);
    }

    /**
     * The activity parameter shadows the field of the same name, so the presenter gets the
     * Activity supplied by the graph, not necessarily the one stored in this module.
     */
    public UserProfilePresenter provideUserProfilePresenter(Activity activity,
                                                     EventBus eventBus,
                                                     ImagePicker imagePicker,
                                                     ImagePickerView imagePickerView,
                                                     PresenceBinder<UserProfileViewModel> presenceBinder,
                                                     PresenceManager presenceManager,
                                                     ConnectionState connectionState) {
        return new UserProfilePresenter(activity,
                eventBus,
                imagePicker,
                imagePickerView,
                presenceBinder,
                presenceManager,
                connectionState);
    }

    public RotationCalculator provideRotationCalculator() {
        return new RotationCalculator();
    }

    /**
     * The constructor argument order differs from the parameter order: settings, store, presence
     * service, then connection state; keep this in mind when adding or reordering parameters.
     */
    public PresenceSource providePresenceSource(PresenceService presenceService,
                                                AppSettings settings,
                                                ContactStateStore contactStateStore,
                                                ConnectionState connectionState) {
        return new StatusSnapshotProvider(settings,
                contactStateStore,
                presenceService,
                connectionState);
    }

    /**
     * Pairs the presence source with the binder from provideViewModelBinder.
     */
    public PresenceBinder<UserProfileViewModel> providePresenceBinder(PresenceSource presenceSource,
                                                                    ViewModelBinder<UserProfileViewModel,
                                                                            ContactPrintOptions> viewModelBinder) {
        return new PresenceBinder<>(presenceSource, viewModelBinder);
    }

    /**
     * Parameters fileSizeReader and itemSync are an OrientationReader and a RotationCalculator;
     * all five go to ThumbnailLoader in the same order they arrive.
     */
    public ThumbnailLoader provideThumbnailLoader(Context context,
                                                     AvatarFileFactory avatarFileFactory,
                                                     OrientationReader fileSizeReader,
                                                     ThumbnailReader reader,
                                                     RotationCalculator itemSync) {
        return new ThumbnailLoader(context,
                avatarFileFactory, fileSizeReader, reader, itemSync);
    }

    /**
     * A new ContactStateMapper per call fills the ViewModelBinder slot typed for
     * UserProfileViewModel and ContactPrintOptions.
     */
    public ViewModelBinder<UserProfileViewModel, ContactPrintOptions> provideViewModelBinder() {
        return new ContactStateMapper();
    }
}
