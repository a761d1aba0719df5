package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.notification2.NotificationHelper;

import d.a.b_2;
import d.a.c_2;
import e.a.a_2;

public final class NotificationHelperFactory implements b_2<NotificationHelper> {
    private final AppModule module;
    private final a_2<Context> contextProvider;
    public NotificationHelperFactory(final AppModule module, final a_2<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static NotificationHelperFactory create(
        final AppModule module,
        final a_2<Context> contextProvider) {
        return new NotificationHelperFactory(module, contextProvider);
    }

    public static NotificationHelper provideNotificationHelper(
        final AppModule module,
        final Context context) {
        // The module method is named provideContactResolver but is the one that returns the
        // NotificationHelper.
        NotificationHelper helper = module.provideContactResolver(context);
        c_2.c(helper, "Cannot return null from a non-@Nullable @Provides method");
        return helper;
    }

    @Override
    public NotificationHelper get() {
        // A Context is fetched and the module called on each get(); this factory keeps no helper.
        return provideNotificationHelper(module, contextProvider.get());
    }
}
