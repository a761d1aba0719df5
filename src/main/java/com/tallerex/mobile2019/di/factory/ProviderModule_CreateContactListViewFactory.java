/*
 * Static entry point that asks ProviderModule for a ContactListView over ContactDetailsViewModel.
 * It passes schedulers, the contact repository, a ViewModelBinder typed on ContactDetailsViewModel
 * and Contact, and a Context, in that order. The class is abstract and declares no get, so it
 * cannot be instantiated here and callers go through the static method.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;

import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.ContactListView;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;

import dagger.internal.Factory;

public abstract class ProviderModule_CreateContactListViewFactory implements Factory<ContactListView<ContactDetailsViewModel>> {


    public static ContactListView<ContactDetailsViewModel> proxyCreateContactListView(
            ProviderModule instance,
            DefaultSchedulers schedulerProvider,
            ContactRepository contactRepository,
            ViewModelBinder<ContactDetailsViewModel, Contact> contactListMapper,
            Context context) {
        // checkNotNull throws NullPointerException with this message if the module returns null.
        return checkNotNull(
                instance.createContactListView(schedulerProvider, contactRepository, contactListMapper, context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
