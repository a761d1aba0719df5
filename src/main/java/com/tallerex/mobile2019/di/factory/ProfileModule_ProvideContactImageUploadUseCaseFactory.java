/*
 * Supplies a ContactImageUploadUseCase by collecting five collaborators and passing them, in this
 * order, to ProfileModule.provideContactImageUploadUseCase: the schedulers, the thumbnail loader,
 * the LoginApi connection provider, the presence service and the photo file store. The constructor
 * and create only record the providers. get() resolves each provider in field order on every call,
 * then the static provide method invokes the module and rejects a null result. Any reordering of
 * parameters must be made in the constructor, create, the static method and get() together,
 * because all four pass their arguments by position.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.ContactImageUploadUseCase;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.contact.presence.ThumbnailLoader;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.imaging.ContactPhotoFileStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ContactImageUploadUseCase from ProfileModule and five dependencies. Each get()
 * resolves every provider anew, so no use case is reused here.
 */
public final class ProfileModule_ProvideContactImageUploadUseCaseFactory implements Factory<ContactImageUploadUseCase> {
    private final ProfileModule module;

    private final Provider<DefaultSchedulers> defaultSchedulersProvider;

    private final Provider<ThumbnailLoader> thumbnailLoaderProvider;

    /**
     * This provider is nested: its get() yields the ConnectionProvider itself rather than a
     * LoginApi, so this factory never obtains a LoginApi.
     */
    private final Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider;

    private final Provider<PresenceService> presenceServiceProvider;

    private final Provider<ContactPhotoFileStore> contactPhotoFileStoreProvider;

    /**
     * Providers are bound by position. defaultSchedulersProvider holds DefaultSchedulers, thumbnailLoaderProvider
     * the ThumbnailLoader, and contactPhotoFileStoreProvider the ContactPhotoFileStore, so keep the types
     * aligned when reordering.
     */
    public ProfileModule_ProvideContactImageUploadUseCaseFactory(ProfileModule module, Provider<DefaultSchedulers> defaultSchedulersProvider,
                              Provider<ThumbnailLoader> thumbnailLoaderProvider, Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider,
                              Provider<PresenceService> presenceServiceProvider, Provider<ContactPhotoFileStore> contactPhotoFileStoreProvider) {
        this.module = module;
        this.defaultSchedulersProvider = defaultSchedulersProvider;
        this.thumbnailLoaderProvider = thumbnailLoaderProvider;
        this.loginApiConnectionProvider = loginApiConnectionProvider;
        this.presenceServiceProvider = presenceServiceProvider;
        this.contactPhotoFileStoreProvider = contactPhotoFileStoreProvider;
    }

    public static ProfileModule_ProvideContactImageUploadUseCaseFactory create(ProfileModule module,
            Provider<DefaultSchedulers> defaultSchedulersProvider, Provider<ThumbnailLoader> thumbnailLoaderProvider,
            Provider<ConnectionProvider<LoginApi>> loginApiConnectionProvider, Provider<PresenceService> presenceServiceProvider,
            Provider<ContactPhotoFileStore> contactPhotoFileStoreProvider) {
        // The arguments go to the constructor in the same order as the parameters, which keeps
        // each Provider paired with the field of its type.
        return new ProfileModule_ProvideContactImageUploadUseCaseFactory(module, defaultSchedulersProvider, thumbnailLoaderProvider, loginApiConnectionProvider, presenceServiceProvider,
                        contactPhotoFileStoreProvider);
    }

    public static ContactImageUploadUseCase provideContactImageUploadUseCase(ProfileModule module,
            DefaultSchedulers schedulers, ThumbnailLoader thumbnailLoader,
            ConnectionProvider<LoginApi> connectionProvider, PresenceService presenceService,
            ContactPhotoFileStore photoFileStore) {
        // The module receives the resolved values, not the providers, so each use case it builds
        // is tied to the instances resolved for that one call.
        ContactImageUploadUseCase useCase = module.provideContactImageUploadUseCase(schedulers, thumbnailLoader,
                        connectionProvider, presenceService, photoFileStore);
        Preconditions.checkNotNull(useCase, "Cannot return null from a non-@Nullable @Provides method");
        return useCase;
    }

    @Override
    public ContactImageUploadUseCase get() {
        // The five provider get() calls run left to right before the module is invoked. A provider
        // that throws stops construction before the module sees any input.
        return provideContactImageUploadUseCase(module, defaultSchedulersProvider.get(), thumbnailLoaderProvider.get(), loginApiConnectionProvider.get(),
                        presenceServiceProvider.get(), contactPhotoFileStoreProvider.get());
    }
}
