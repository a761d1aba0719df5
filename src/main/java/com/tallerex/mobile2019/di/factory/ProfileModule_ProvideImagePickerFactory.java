/*
 * Wraps ProfileModule.provideImagePicker for Dagger. The module is the only state, so get() and
 * the static provideImagePicker do the same work and either can be used.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.imagepick.ImagePicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ImagePicker from ProfileModule with no other inputs. Each get() asks the module
 * again.
 */
public final class ProfileModule_ProvideImagePickerFactory implements Factory<ImagePicker> {
    private final ProfileModule module;

    public ProfileModule_ProvideImagePickerFactory(ProfileModule module) {
        this.module = module;
    }

    public static ProfileModule_ProvideImagePickerFactory create(ProfileModule module) {
        return new ProfileModule_ProvideImagePickerFactory(module);
    }

    public static ImagePicker provideImagePicker(ProfileModule module) {
        ImagePicker imagePicker = module.provideImagePicker();
        // If the module returns null, this raises a NullPointerException with the message below
        // instead of injecting the null.
        Preconditions.checkNotNull(imagePicker, "Cannot return null from a non-@Nullable @Provides method");
        return imagePicker;
    }

    @Override
    public ImagePicker get() {
        return provideImagePicker(module);
    }
}
