/*
 * Dagger factory that creates RecentCallsMapper instances. It holds one provider each for
 * settings, contact repository and context. Every get() pulls fresh values from the three
 * providers and passes them through newInstance, so each call returns a new mapper. Sharing the
 * package lets it reach the mapper's package-private constructor.
 */
package com.tallerex.mobile2019.recentcalls;

import android.content.Context;

import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.contacts.util.AppSettings;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * This class is used in Dependency Injection.
 */
public final class RecentCallsMapperFactory implements Factory<RecentCallsMapper> {

    private final Provider<AppSettings> settingsProvider;
    private final Provider<ContactRepository> contactRepositoryProvider;
    private final Provider<Context> contextProvider;

    public RecentCallsMapperFactory(
            final Provider<AppSettings> settingsProvider,
            final Provider<ContactRepository> contactRepositoryProvider,
            final Provider<Context> contextProvider) {
        this.settingsProvider = settingsProvider;
        this.contactRepositoryProvider = contactRepositoryProvider;
        this.contextProvider = contextProvider;
    }

    /**
     * Static entry point equivalent to the constructor.
     */
    public static RecentCallsMapperFactory create(
            final Provider<AppSettings> settingsProvider,
            final Provider<ContactRepository> contactRepositoryProvider,
            final Provider<Context> contextProvider) {
        return new RecentCallsMapperFactory(settingsProvider, contactRepositoryProvider, contextProvider);
    }

    /**
     * Builds a mapper directly from ready values, bypassing the providers.
     */
    public static RecentCallsMapper newInstance(
            final AppSettings settings,
            final ContactRepository contactRepository,
            final Context context) {
        return new RecentCallsMapper(settings, contactRepository, context);
    }

    @Override
    public RecentCallsMapper get() {
        return newInstance(
                this.settingsProvider.get(),
                this.contactRepositoryProvider.get(),
                this.contextProvider.get());
    }

}
