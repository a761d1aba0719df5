/*
 * Groups plain factory methods that build the favorites use case, the call starter, two view-model
 * mappers, the contact list view, the recent-call list use case and the contact updater from their
 * collaborators using new, so each call returns a fresh instance. The class has no fields. The two
 * ViewModelBinder methods return the mapper types that the list-building methods take as
 * parameters. Generic types keep the Contact binder matched to createContactListView and the
 * RecentCall-list binder matched to createSortedCallList.
 */
package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.sync.ViewModelUseCase;
import com.tallerex.mobile2019.usecase.contacts.ContactListView;
import com.tallerex.mobile2019.usecase.contacts.ContactUpdater;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.device.ContactCallStarter;
import com.tallerex.mobile2019.contacts.mapping.ContactDetailMapper;
import com.tallerex.mobile2019.contacts.mapping.CallListMapper;

import java.util.List;

public class ProviderModule {


    /**
     * Like every method here, this is package-private, so its wrapper factory has to live in this
     * same package.
     */
    FavoriteContactUseCase createFavoriteContactUseCase(FavoritesManager favorites, DefaultSchedulers schedulers) {
        return new FavoriteContactUseCase(favorites, schedulers);
    }


    /**
     * This only places the pair into a new ContactCallStarter, so the order of syncStatus then
     * callDialer must match that constructor.
     */
    ContactCallStarter createContactCallStarter(SyncStatus syncStatus, CallDialer callDialer) {
        return new ContactCallStarter(syncStatus, callDialer);
    }


    /**
     * Callers only see the ViewModelBinder interface. ContactDetailMapper itself is not exposed
     * through this return type.
     */
    ViewModelBinder<ContactDetailsViewModel, Contact> createContactDetailsBinder(Context context, AppSettings settings) {
        return new ContactDetailMapper(context, settings);
    }


    /**
     * Unlike the contact-details binder, which also takes an AppSettings, this one needs only a
     * Context.
     */
    ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> createRecentCallSource(Context context) {
        return new CallListMapper(context);
    }


    /**
     * binder must map Contact, which matches what createContactDetailsBinder returns. The generic types
     * reject a recent-call mapper here at compile time.
     */
    ContactListView<ContactDetailsViewModel> createContactListView(DefaultSchedulers schedulers, ContactRepository repository, ViewModelBinder<ContactDetailsViewModel, Contact> binder, Context context) {
        return new ContactListView<>(schedulers, repository, binder, context);
    }


    /**
     * No sorting is done here; the method only passes the schedulers, the call settings and the
     * recent-call binder to the ViewModelUseCase constructor.
     */
    ViewModelUseCase<ContactDetailsViewModel> createSortedCallList(DefaultSchedulers schedulers, CallSettings callSettings, ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> binder) {
        return new ViewModelUseCase<>(schedulers, callSettings, binder);
    }


    /**
     * This takes the same ContactRepository type as createContactListView, so a caller can give
     * both objects one repository.
     */
    ContactUpdater createContactUpdater(DefaultSchedulers schedulers, ContactRepository repository) {
        return new ContactUpdater(schedulers, repository);
    }
}
