/*
 * Hands Dagger the Activity held by an ActivityModule. get() forwards to the static
 * provideActivity, which reads the module's activity on every call without caching, and create()
 * is only a shorthand for the constructor.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import android.app.Activity;

import dagger.internal.Factory;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
    private final ActivityModule module;

    public ActivityModule_ProvideActivityFactory(ActivityModule module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        // No instance is kept, so each injection reads the module again and gets whatever activity
        // it holds at that moment.
        return provideActivity(this.module);
    }

    public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
        return new ActivityModule_ProvideActivityFactory(module);
    }

    /**
     * Throws NullPointerException when the module was created with a null activity, instead of
     * injecting null.
     */
    public static Activity provideActivity(ActivityModule instance) {
        return checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
