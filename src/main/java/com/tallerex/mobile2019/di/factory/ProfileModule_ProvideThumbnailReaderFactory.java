/*
 * Wraps ProfileModule.provideThumbnailReader as a Dagger Factory. The constructor or create stores
 * the module, and each get() goes through the static proxyProvideThumbnailReader, which asks the
 * module for a reader and rejects null.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.ThumbnailReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ProfileModule.provideThumbnailReader, which returns a new JpegImageEncoder on every call.
 */
@SuppressWarnings("all")
public final class ProfileModule_ProvideThumbnailReaderFactory implements Factory<ThumbnailReader> {
    private final ProfileModule module;

    public ProfileModule_ProvideThumbnailReaderFactory(ProfileModule module) {
        this.module = module;
    }

    @Override
    public ThumbnailReader get() {
        // Nothing is stored between calls, so repeated get() calls return whatever the module
        // returns each time.
        return proxyProvideThumbnailReader(module);
    }

    public static ProfileModule_ProvideThumbnailReaderFactory create(ProfileModule module) {
        return new ProfileModule_ProvideThumbnailReaderFactory(module);
    }

    /**
     * A null reader from the module throws NullPointerException.
     */
    public static ThumbnailReader proxyProvideThumbnailReader(ProfileModule instance) {
        return Preconditions.checkNotNull(instance.provideThumbnailReader(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
