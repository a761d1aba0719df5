/*
 * Dependency-injection factory that builds ContactRepository from eight providers. get asks each
 * provider for a value and passes the results to newInstance, which calls the repository
 * constructor with them in its parameter order. create builds the factory itself from the same
 * providers.
 */
package com.tallerex.mobile2019.cache;

import android.content.Context;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.datasource.ContactDatasource;
import com.tallerex.mobile2019.media.ContactImageManager;
import com.tallerex.mobile2019.event.EventBus;

import java.util.List;

import dagger.internal.Factory;
import javax.inject.Provider;

/**
 * Implements Dagger's Factory, so the object graph obtains the repository by calling get.
 */
public final class ContactRepositoryFactory implements Factory<ContactRepository> {
	private final Provider<List<ContactDatasource>> datasourcesProvider;
	private final Provider<com.tallerex.mobile2019.cache2.ContactRepository> storageProvider;
	private final Provider<ContactImageManager> indexProvider;
	private final Provider<PresenceService> currentUserManagerProvider;
	private final Provider<Context> contextProvider;
	private final Provider<ContactNameFormatter> resolverProvider;
	private final Provider<ContactStateStore> presenceStoreProvider;
	private final Provider<EventBus> eventBusProvider;

	public ContactRepositoryFactory(Provider<List<ContactDatasource>> datasources, Provider<com.tallerex.mobile2019.cache2.ContactRepository> storage, Provider<ContactImageManager> index, Provider<PresenceService> currentUserManager, Provider<Context> context, Provider<ContactNameFormatter> resolver, Provider<ContactStateStore> presenceStore, Provider<EventBus> eventBus) {
		this.datasourcesProvider = datasources;
		this.storageProvider = storage;
		this.indexProvider = index;
		this.currentUserManagerProvider = currentUserManager;
		this.contextProvider = context;
		this.resolverProvider = resolver;
		this.presenceStoreProvider = presenceStore;
		this.eventBusProvider = eventBus;
	}

	/**
	 * Static entry point that wraps the eight providers; it holds them without calling any of
	 * them.
	 */
	public static ContactRepositoryFactory create(Provider<List<ContactDatasource>> datasources, Provider<com.tallerex.mobile2019.cache2.ContactRepository> storage, Provider<ContactImageManager> index, Provider<PresenceService> currentUserManager, Provider<Context> context, Provider<ContactNameFormatter> resolver, Provider<ContactStateStore> presenceStore, Provider<EventBus> eventBus) {
		return new ContactRepositoryFactory(datasources, storage, index, currentUserManager, context, resolver, presenceStore, eventBus);
	}

	/**
	 * Builds a repository directly from ready dependencies, keeping the constructor's order, in
	 * which context comes before contactIdResolver.
	 */
	public static ContactRepository newInstance(List<ContactDatasource> dataSources, com.tallerex.mobile2019.cache2.ContactRepository contactStorage, ContactImageManager contactIndex, PresenceService currentUserManager, Context context, ContactNameFormatter contactIdResolver, ContactStateStore presenceStore, EventBus eventBus) {
		return new ContactRepository(dataSources, contactStorage, contactIndex, currentUserManager, context, contactIdResolver, presenceStore, eventBus);
	}

	@Override
	public ContactRepository get() {
		// Providers are queried on every call, so their scoping decides whether dependencies are
		// shared between repositories.
		return newInstance(datasourcesProvider.get(), storageProvider.get(), indexProvider.get(), currentUserManagerProvider.get(), contextProvider.get(), resolverProvider.get(),  presenceStoreProvider.get(),  eventBusProvider.get());
	}
}
