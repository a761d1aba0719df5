/*
 * Builds the contact-list chain in two steps: provideGroupsUseCase combines schedulers with a
 * LoginApi connection provider into a GroupsUseCase, and provideContactListPresenter wraps
 * whichever GroupsUseCase it receives in a new presenter.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.presenter.contactlist.ContactListPresenter;

/**
 * ContactListPresenter is built on the GroupsUseCase that provideGroupsUseCase creates.
 */
public class ConnectionModule {

    public GroupsUseCase provideGroupsUseCase(DefaultSchedulers schedulers, ConnectionProvider<LoginApi> connectionProvider) {
        return new GroupsUseCase(schedulers, connectionProvider);
    }

    public ContactListPresenter provideContactListPresenter(GroupsUseCase connectionService) {
        return new ContactListPresenter(connectionService);
    }

}
