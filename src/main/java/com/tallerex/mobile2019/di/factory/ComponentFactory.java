package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.contact.presence.ThumbnailReader;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Exposes ActivityModule2.provideNavigator, which returns a new JpegImageEncoder on every call.
 */
@SuppressWarnings("all")
public final class ComponentFactory implements Factory<ThumbnailReader> {
    private final ActivityModule2 module;

    public ComponentFactory(ActivityModule2 module) {
        this.module = module;
    }

    @Override
    public ThumbnailReader get() {
        return proxyProvideComponent(module);
    }

    public static ComponentFactory create(ActivityModule2 module) {
        return new ComponentFactory(module);
    }

    /**
     * A null reader from the module throws NullPointerException.
     */
    public static ThumbnailReader proxyProvideComponent(ActivityModule2 instance) {
        return Preconditions.checkNotNull(instance.provideNavigator(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
