/*
 * Builds a ThumbnailLoader for Dagger through ProfileModule.provideThumbnailLoader. The
 * constructor stores the module plus five providers: a Context, an AvatarFileFactory, an
 * OrientationReader, a ThumbnailReader and a RotationCalculator. Each get() resolves those
 * providers and passes the results to the static proxyProvideThumbnailLoader. That method forwards
 * them to the module and rejects a null loader.
 */
package com.tallerex.mobile2019.di.factory;

import static dagger.internal.Preconditions.checkNotNull;

import android.content.Context;

import com.tallerex.mobile2019.contact.presence.AvatarFileFactory;
import com.tallerex.mobile2019.contact.presence.OrientationReader;
import com.tallerex.mobile2019.contact.presence.RotationCalculator;
import com.tallerex.mobile2019.contact.presence.ThumbnailLoader;
import com.tallerex.mobile2019.contact.presence.ThumbnailReader;

import javax.inject.Provider;

import dagger.internal.Factory;

/**
 * Dagger factory for ThumbnailLoader, assembled by ProfileModule from a context and four avatar
 * and thumbnail helpers.
 */
public final class ProfileModule_ProvideThumbnailLoaderFactory implements Factory<ThumbnailLoader> {
    private final ProfileModule module;
    /**
     * The Context is fetched on every get(), so each loader receives whatever Context the provider
     * supplies at that moment.
     */
    private final Provider<Context> contextProvider;
    private final Provider<AvatarFileFactory> avatarFileFactoryProvider;
    private final Provider<OrientationReader> orientationReaderProvider;
    private final Provider<ThumbnailReader> thumbnailReaderProvider;
    private final Provider<RotationCalculator> rotationCalculatorProvider;

    /**
     * Stores each provider without resolving it. Nothing is fetched until get(), so building the
     * factory does not touch any dependency value.
     */
    public ProfileModule_ProvideThumbnailLoaderFactory(ProfileModule module, Provider<Context> contextProvider, Provider<AvatarFileFactory> avatarFileFactoryProvider, Provider<OrientationReader> orientationReaderProvider, Provider<ThumbnailReader> thumbnailReaderProvider, Provider<RotationCalculator> rotationCalculatorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.avatarFileFactoryProvider = avatarFileFactoryProvider;
        this.orientationReaderProvider = orientationReaderProvider;
        this.thumbnailReaderProvider = thumbnailReaderProvider;
        this.rotationCalculatorProvider = rotationCalculatorProvider;
    }

    @Override
    public ThumbnailLoader get() {
        // Five providers are resolved in the listed order on every get(), and none of their
        // results is kept here.
        return proxyProvideThumbnailLoader(this.module, this.contextProvider.get(), this.avatarFileFactoryProvider.get(), this.orientationReaderProvider.get(), this.thumbnailReaderProvider.get(), this.rotationCalculatorProvider.get());
    }

    /**
     * Mirrors the constructor's argument order exactly. All five provider types differ, so
     * swapping two of them would not compile.
     */
    public static ProfileModule_ProvideThumbnailLoaderFactory create(ProfileModule module, Provider<Context> contextProvider, Provider<AvatarFileFactory> avatarFileFactoryProvider, Provider<OrientationReader> orientationReaderProvider, Provider<ThumbnailReader> thumbnailReaderProvider, Provider<RotationCalculator> rotationCalculatorProvider) {
        return new ProfileModule_ProvideThumbnailLoaderFactory(module, contextProvider, avatarFileFactoryProvider, orientationReaderProvider, thumbnailReaderProvider, rotationCalculatorProvider);
    }

    /**
     * Arguments pass to provideThumbnailLoader in the same order. Their local names differ from
     * the provider fields, but the types fix the mapping. A null result throws
     * NullPointerException.
     */
    public static ThumbnailLoader proxyProvideThumbnailLoader(ProfileModule instance, Context context, AvatarFileFactory avatarFileFactory, OrientationReader fileSizeReader, ThumbnailReader thumbnailReader, RotationCalculator itemSync) {
        // If a provider supplied null, the module receives that null unchecked; only the returned
        // loader is checked.
        return checkNotNull(instance.provideThumbnailLoader(context, avatarFileFactory, fileSizeReader, thumbnailReader, itemSync), "Cannot return null from a non-@Nullable @Provides method");
    }
}
