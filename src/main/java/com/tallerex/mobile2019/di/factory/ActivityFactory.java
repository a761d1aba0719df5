package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        return provideActivity(this.module);
    }

    public static ActivityFactory create(ActivityModule module) {
        return new ActivityFactory(module);
    }

    /**
     * Throws NullPointerException when the module was created with a null activity, instead of
     * injecting null.
     */
    public static Activity provideActivity(ActivityModule instance) {
        return checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
