/*
 * Provides a static bridge to ProviderModule.createSortedCallList. It produces the
 * ViewModelUseCase for ContactDetailsViewModel from schedulers, call settings and a binder that
 * maps a list of RecentCall. The class is abstract and holds nothing, so callers resolve the three
 * dependencies themselves.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.call.repository.CallSettings;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.sync.ViewModelUseCase;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;

import java.util.List;

import dagger.internal.Factory;

/**
 * Abstract with no instance members, so only the static method below is used.
 */
public abstract class ProviderModule_CreateSortedCallListFactory implements Factory<ViewModelUseCase<ContactDetailsViewModel>> {


    /**
     * Forwards to createSortedCallList. A null result throws NullPointerException with the message.
     */
    public static ViewModelUseCase<ContactDetailsViewModel> proxyCreateSortedCallList(
            ProviderModule instance,
            DefaultSchedulers defaultSchedulers,
            CallSettings repository,
            ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> contactListMapper) {
        // The CallSettings argument goes in second, between the schedulers and the binder,
        // matching the module method's parameter order.
        return checkNotNull(instance.createSortedCallList(defaultSchedulers, repository, contactListMapper), "Cannot return null from a non-@Nullable @Provides method");
    }
}
