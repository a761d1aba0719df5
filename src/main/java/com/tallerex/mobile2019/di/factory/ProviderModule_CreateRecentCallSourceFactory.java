/*
 * Exposes one static helper that asks a ProviderModule for a ViewModelBinder typed with
 * ContactDetailsViewModel and a list of RecentCall, given a Context, and throws
 * NullPointerException if the module returns null. It implements no interface and holds no state.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;

import java.util.List;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderModule_CreateRecentCallSourceFactory {
    public static ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> createRecentCallSource(
        final ProviderModule module,
        final Context context) {
        ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> binder = module.createRecentCallSource(context);
        Preconditions.checkNotNull(binder, "Cannot return null from a non-@Nullable @Provides method");
        return binder;
    }
}
