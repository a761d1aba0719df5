package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.imagepick.ImagePicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ImagePicker from ProfileModule with no other inputs. Each get() asks the module
 * again.
 */
public final class SettingsFactory3 implements Factory<ImagePicker> {
    private final ProfileModule module;

    public SettingsFactory3(ProfileModule module) {
        this.module = module;
    }

    public static SettingsFactory3 create(ProfileModule module) {
        return new SettingsFactory3(module);
    }

    /**
     * A null picker from the module ends in NullPointerException rather than reaching the caller.
     */
    public static ImagePicker provideSettings(ProfileModule module) {
        ImagePicker imagePicker = module.provideImagePicker();
        Preconditions.checkNotNull(imagePicker, "Cannot return null from a non-@Nullable @Provides method");
        return (ImagePicker) imagePicker;
    }

    @Override
    public ImagePicker get() {
        return provideSettings(module);
    }
}
