/*
 * Turns ProfileModule.provideProfileImagePresenter into a Dagger Factory for
 * ProfileImagePresenter. The constructor stores the module and three providers: an image picker,
 * an upload use case and a brand logo provider. get() resolves each provider and hands the results
 * to the static proxy method, which calls the module and rejects a null presenter. Callers that
 * already hold the three dependencies can call the proxy directly and get the same null check.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.sip.usecase.ContactImageUploadUseCase;
import com.tallerex.mobile2019.presenter.profile.ProfileImagePresenter;
import com.tallerex.mobile2019.imagepick.ImagePicker;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds ProfileImagePresenter through ProfileModule.provideProfileImagePresenter, which adds the module's
 * own activity.
 */
@SuppressWarnings("all")
public final class ProfileModule_ProvideProfileImagePresenterFactory implements Factory<ProfileImagePresenter> {
    private final ProfileModule module;
    /**
     * Resolved on every get(), so the providers' own scoping decides whether the picker, uploader
     * and logo provider are shared between presenters.
     */
    private final Provider<ImagePicker> imagePicker;
    private final Provider<ContactImageUploadUseCase> imageUploader;
    private final Provider<BrandLogoProvider> brandLogoProvider;

    public ProfileModule_ProvideProfileImagePresenterFactory(ProfileModule module,
                         final Provider<ImagePicker> imagePicker,
                         final Provider<ContactImageUploadUseCase> imageUploader,
                         final Provider<BrandLogoProvider> brandLogoProvider) {
        // The module is stored as a reference, so every presenter this factory builds comes from
        // the same module instance.
        this.module = module;
        this.imagePicker = imagePicker;
        this.imageUploader = imageUploader;
        this.brandLogoProvider = brandLogoProvider;
    }

    /**
     * Picker, uploader and logo provider are fetched in that order on each call, and the module
     * builds a new presenter every time.
     */
    @Override
    public ProfileImagePresenter get() {
        return proxyProvideProfileImagePresenter(module,
                imagePicker.get(),
                imageUploader.get(),
                brandLogoProvider.get());
    }

    /**
     * Equivalent to calling the constructor. The arguments are stored as given with no null
     * checks, so a null provider fails only when get() dereferences it.
     */
    public static ProfileModule_ProvideProfileImagePresenterFactory create(ProfileModule module,
                                       final Provider<ImagePicker> imagePicker,
                                       final Provider<ContactImageUploadUseCase> imageUploader,
                                       final Provider<BrandLogoProvider> brandLogoProvider) {
        return new ProfileModule_ProvideProfileImagePresenterFactory(module, imagePicker, imageUploader, brandLogoProvider);
    }

    /**
     * The activity is not a parameter here because the module supplies it. A null result throws
     * NullPointerException.
     */
    public static ProfileImagePresenter proxyProvideProfileImagePresenter(ProfileModule instance,
                                                           ImagePicker imagePicker,
                                                           ContactImageUploadUseCase imageUploader,
                                                           BrandLogoProvider brandLogoProvider) {
        return Preconditions
                .checkNotNull(instance.provideProfileImagePresenter(imagePicker, imageUploader, brandLogoProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
