package com.tallerex.mobile2019.di.factory;

import android.app.Activity;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the activity held by ActivityModule2. A null passed to that module's constructor only
 * shows up here, as a NullPointerException.
 */
@SuppressWarnings("all")
public final class ActivityFactory2 implements Factory<Activity> {
    private final ActivityModule2 module;

    public ActivityFactory2(ActivityModule2 module) {
        this.module = module;
    }

    @Override
    public Activity get() {
        return proxyProvideActivity(module);
    }

    public static ActivityFactory2 create(ActivityModule2 module) {
        return new ActivityFactory2(module);
    }

    public static Activity proxyProvideActivity(ActivityModule2 instance) {
        return Preconditions.checkNotNull(instance.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
