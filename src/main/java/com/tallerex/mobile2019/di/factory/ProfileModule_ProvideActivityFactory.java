package com.tallerex.mobile2019.di.factory;

import android.app.Activity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the activity held by ProfileModule. A null passed to that module's constructor only
 * shows up here, as a NullPointerException.
 */
@SuppressWarnings("all")
public final class ProfileModule_ProvideActivityFactory implements Factory<Activity> {
    private final ProfileModule module;

    public ProfileModule_ProvideActivityFactory(ProfileModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        return proxyProvideActivity(module);
    }

    public static ProfileModule_ProvideActivityFactory create(ProfileModule module) {
        return new ProfileModule_ProvideActivityFactory(module);
    }

    public static Activity proxyProvideActivity(ProfileModule instance) {
        return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
