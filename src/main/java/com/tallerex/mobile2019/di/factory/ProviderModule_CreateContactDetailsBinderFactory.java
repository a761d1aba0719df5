/*
 * Offers one static method that asks ProviderModule.createContactDetailsBinder for the
 * contact-details ViewModelBinder and throws NullPointerException if the module returns null. The
 * class has no fields, so each call depends only on its arguments.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProviderModule_CreateContactDetailsBinderFactory {
    /**
     * Static only: builds the ViewModelBinder for ContactDetailsViewModel and Contact from a
     * Context and AppSettings supplied by the caller.
     */
    public static ViewModelBinder<ContactDetailsViewModel, Contact> createContactDetailsBinder(
        final ProviderModule module,
        final Context context,
        final AppSettings appSettings) {
        ViewModelBinder<ContactDetailsViewModel, Contact> binder = module.createContactDetailsBinder(context, appSettings);
        // Fails fast here, so a null binder never reaches the caller; otherwise the binder is
        // returned unchanged.
        Preconditions.checkNotNull(binder, "Cannot return null from a non-@Nullable @Provides method");
        return binder;
    }
}
