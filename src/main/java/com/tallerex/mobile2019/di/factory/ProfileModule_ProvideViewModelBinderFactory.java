/*
 * Supplies the ViewModelBinder typed on UserProfileViewModel and ContactPrintOptions. get() calls
 * the static provideViewModelBinder with the stored ProfileModule, which forwards to the module's
 * no-argument provideViewModelBinder.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.config.ContactPrintOptions;
import com.tallerex.mobile2019.model.UserProfileViewModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProfileModule_ProvideViewModelBinderFactory implements Factory<ViewModelBinder<UserProfileViewModel, ContactPrintOptions>> {
    private final ProfileModule module;

    public ProfileModule_ProvideViewModelBinderFactory(ProfileModule module) {
        this.module = module;
    }

    public static ProfileModule_ProvideViewModelBinderFactory create(ProfileModule module) {
        return new ProfileModule_ProvideViewModelBinderFactory(module);
    }

    /**
     * provideViewModelBinder must return non-null, or this throws NullPointerException.
     */
    public static ViewModelBinder<UserProfileViewModel, ContactPrintOptions> provideViewModelBinder(ProfileModule instance) {
        return Preconditions.checkNotNull(instance.provideViewModelBinder(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ViewModelBinder<UserProfileViewModel, ContactPrintOptions> get() {
        // No dependencies are resolved. Each call goes straight to the module and returns whatever
        // it builds, with no caching in this class.
        return provideViewModelBinder(this.module);
    }
}
