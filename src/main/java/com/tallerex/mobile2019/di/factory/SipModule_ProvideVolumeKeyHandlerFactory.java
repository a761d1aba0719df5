package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.context.CallbackAction;
import com.tallerex.mobile2019.call.keys.VolumeKeyHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no module or providers. Every value comes from the static method below.
 */
@SuppressWarnings("all")
public final class SipModule_ProvideVolumeKeyHandlerFactory implements Factory<VolumeKeyHandler> {
    public SipModule_ProvideVolumeKeyHandlerFactory() {
    }

    @Override
    public VolumeKeyHandler get() {
        return proxyProvideVolumeKeyHandler(null, null);
    }

    /**
     * Builds the handler through the given SipModule. A null result throws NullPointerException.
     */
    public static VolumeKeyHandler proxyProvideVolumeKeyHandler(final SipModule instance, CallbackAction callbackAction) {
        return Preconditions.checkNotNull(instance.provideVolumeKeyHandler(callbackAction), "Cannot return null from a non-@Nullable @Provides method");
    }
}
