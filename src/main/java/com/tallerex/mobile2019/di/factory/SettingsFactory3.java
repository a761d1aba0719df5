package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.imagepick.ImagePicker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies an ImagePicker from ActivityModule2 with no other inputs. Each get() asks the module
 * again.
 */
public final class SettingsFactory3 implements Factory<ImagePicker> {
    private final ActivityModule2 module;

    public SettingsFactory3(ActivityModule2 module) {
        this.module = module;
    }

    public static SettingsFactory3 create(ActivityModule2 module) {
        return new SettingsFactory3(module);
    }

    /**
     * A null picker from the module ends in NullPointerException rather than reaching the caller.
     */
    public static ImagePicker provideSettings(ActivityModule2 module) {
        ImagePicker imagePicker = module.provideCallScreenModel();
        Preconditions.checkNotNull(imagePicker, "Cannot return null from a non-@Nullable @Provides method");
        return (ImagePicker) imagePicker;
    }

    @Override
    public ImagePicker get() {
        return provideSettings(module);
    }
}
