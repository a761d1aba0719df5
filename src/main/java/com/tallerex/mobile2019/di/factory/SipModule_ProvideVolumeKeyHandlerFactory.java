/*
 * Lets Dagger obtain a VolumeKeyHandler without touching SipModule directly: every get() resolves
 * a CallbackAction from its provider anew and asks the module to build a handler around it.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.call.context.CallbackAction;
import com.tallerex.mobile2019.call.keys.VolumeKeyHandler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds the module and the CallbackAction provider; get() passes both to the static method below.
 */
@SuppressWarnings("all")
public final class SipModule_ProvideVolumeKeyHandlerFactory implements Factory<VolumeKeyHandler> {
    private final SipModule module;
    private final Provider<CallbackAction> callbackActionProvider;

    public SipModule_ProvideVolumeKeyHandlerFactory(SipModule module, Provider<CallbackAction> callbackActionProvider) {
        this.module = module;
        this.callbackActionProvider = callbackActionProvider;
    }

    @Override
    public VolumeKeyHandler get() {
        return proxyProvideVolumeKeyHandler(this.module, this.callbackActionProvider.get());
    }

    /**
     * Also callable with a module and action already at hand; a null handler from the module
     * raises NullPointerException with the fixed message.
     */
    public static VolumeKeyHandler proxyProvideVolumeKeyHandler(final SipModule instance, CallbackAction callbackAction) {
        return Preconditions.checkNotNull(instance.provideVolumeKeyHandler(callbackAction), "Cannot return null from a non-@Nullable @Provides method");
    }
}
