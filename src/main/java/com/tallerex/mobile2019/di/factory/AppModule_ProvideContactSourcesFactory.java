/*
 * Builds the list of contact datasources that AppModule assembles from three inputs: Swyx
 * contacts, local device contacts and the Swyx phonebook. get() resolves the three providers in
 * that order and hands the instances to the static provideContactSources, which calls the module
 * and rejects a null result. No list is cached here, so each get() returns whatever the module
 * builds for the inputs resolved on that call.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contacts.datasource.ContactDatasource;
import com.tallerex.mobile2019.contacts.datasource.LocalContactsDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxPhonebookDatasource;
import com.tallerex.mobile2019.contacts.datasource.SwyxContactDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.List;

import javax.inject.Provider;

public final class AppModule_ProvideContactSourcesFactory implements Factory<List<ContactDatasource>> {
    private final AppModule module;

    private final Provider<SwyxContactDatasource> swyxContactDatasourceProvider;

    private final Provider<LocalContactsDatasource> localContactsDatasourceProvider;

    private final Provider<SwyxPhonebookDatasource> swyxPhonebookDatasourceProvider;

    public AppModule_ProvideContactSourcesFactory(AppModule module, Provider<SwyxContactDatasource> swyxContactDatasourceProvider,
            Provider<LocalContactsDatasource> localContactsDatasourceProvider, Provider<SwyxPhonebookDatasource> swyxPhonebookDatasourceProvider) {
        this.module = module;
        this.swyxContactDatasourceProvider = swyxContactDatasourceProvider;
        this.localContactsDatasourceProvider = localContactsDatasourceProvider;
        this.swyxPhonebookDatasourceProvider = swyxPhonebookDatasourceProvider;
    }

    public static AppModule_ProvideContactSourcesFactory create(AppModule module, Provider<SwyxContactDatasource> swyxContactDatasourceProvider,
            Provider<LocalContactsDatasource> localContactsDatasourceProvider, Provider<SwyxPhonebookDatasource> swyxPhonebookDatasourceProvider) {
        return new AppModule_ProvideContactSourcesFactory(module, swyxContactDatasourceProvider, localContactsDatasourceProvider, swyxPhonebookDatasourceProvider);
    }

    public static List<ContactDatasource> provideContactSources(AppModule module, SwyxContactDatasource remoteContacts,
            LocalContactsDatasource localContacts, SwyxPhonebookDatasource phonebookDatasource) {
        // The module decides what goes into the list and in what order. The three datasources are
        // passed by position, so this argument order must match the parameter order of
        // provideContactSources in AppModule.
        List<ContactDatasource> list = module.provideContactSources(remoteContacts, localContacts, phonebookDatasource);
        Preconditions.checkNotNull(list, "Cannot return null from a non-@Nullable @Provides method");
        // The raw List cast does not change the object, so the list the module built is the one
        // returned.
        return (List) list;
    }

    @Override
    public List<ContactDatasource> get() {
        return provideContactSources(module, swyxContactDatasourceProvider.get(), localContactsDatasourceProvider.get(), swyxPhonebookDatasourceProvider.get());
    }
}
