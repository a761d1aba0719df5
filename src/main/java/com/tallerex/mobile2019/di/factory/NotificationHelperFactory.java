/*
 * Supplies a NotificationHelper by passing the Context from contextProvider to
 * module.provideNotificationHelper on each get(). The static provideNotificationHelper does the
 * work so it can be called with a Context already in hand, and it turns a null result into a
 * NullPointerException through Preconditions.checkNotNull.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.notification2.NotificationHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NotificationHelperFactory implements Factory<NotificationHelper> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    public NotificationHelperFactory(final AppModule module, final Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationHelperFactory create(
        final AppModule module,
        final Provider<Context> contextProvider) {
        return new NotificationHelperFactory(module, contextProvider);
    }

    public static NotificationHelper provideNotificationHelper(
        final AppModule module,
        final Context context) {
        NotificationHelper helper = module.provideNotificationHelper(context);
        Preconditions.checkNotNull(helper, "Cannot return null from a non-@Nullable @Provides method");
        return helper;
    }

    @Override
    public NotificationHelper get() {
        // The Context is fetched again on each call and nothing is cached in this factory.
        return provideNotificationHelper(module, contextProvider.get());
    }
}
