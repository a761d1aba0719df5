package com.tallerex.mobile2019.di.factory;

import android.content.Context;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.favorites.FavoritesManager;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.sync.ViewModelUseCase;
import com.tallerex.mobile2019.usecase.contacts.ContactListView;
import com.tallerex.mobile2019.usecase.contacts.ContactUpdater;
import com.tallerex.mobile2019.core.interactor.favorites.FavoritesUseCase;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.core.util.EntityMapper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.device.ContactCallStarter;
import com.tallerex.mobile2019.ui.contacts.mapper.ContactDetailsMapper;
import com.tallerex.mobile2019.ui.contacts.mapper.RecentCallsMapper;

import java.util.List;

/**
 * Holds no state. Each method builds a new object per call, so whether instances are shared is
 * decided by whoever calls these methods.
 */
public class ProviderModule {


    FavoritesUseCase createCallRouter(FavoritesManager favorites, DefaultSchedulers schedulers) {
        return new FavoritesUseCase(favorites, schedulers);
    }


    ContactCallStarter createCallTimer(SyncStatus syncStatus, CallDialer callDialer) {
        return new ContactCallStarter(syncStatus, callDialer);
    }


    /**
     * Callers only see the EntityMapper interface. ContactDetailsMapper itself is not exposed
     * through this return type.
     */
    EntityMapper<ContactDetailsViewModel, Contact> createContactSource(Context context, AppSettings settings) {
        return new ContactDetailsMapper(context, settings);
    }


    EntityMapper<ContactDetailsViewModel, List<RecentCall>> createRecentCallSource(Context context) {
        return new RecentCallsMapper(context);
    }


    /**
     * binder must map Contact, which matches what createContactSource returns. The generic types
     * reject a recent-call mapper here at compile time.
     */
    ContactListView<ContactDetailsViewModel> createContactRepository(DefaultSchedulers schedulers, ContactRepository repository, EntityMapper<ContactDetailsViewModel, Contact> binder, Context context) {
        return new ContactListView<>(schedulers, repository, binder, context);
    }


    /**
     * binder must map List<RecentCall>, the shape createRecentCallSource returns.
     */
    ViewModelUseCase<ContactDetailsViewModel> createSortedCallList(DefaultSchedulers schedulers, CallSettings callSettings, EntityMapper<ContactDetailsViewModel, List<RecentCall>> binder) {
        return new ViewModelUseCase<>(schedulers, callSettings, binder);
    }


    ContactUpdater createDirectory(DefaultSchedulers schedulers, ContactRepository repository) {
        return new ContactUpdater(schedulers, repository);
    }
}
