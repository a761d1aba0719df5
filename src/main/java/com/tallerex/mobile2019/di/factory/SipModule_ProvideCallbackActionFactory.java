/*
 * Produces a CallbackAction by passing a ConditionalAction to SipModule.provideCallbackAction.
 * CallbackAction is the type that SipModule_ProvideVolumeKeyHandlerFactory takes as its input.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.call.context.CallbackAction;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds the module and the ConditionalAction provider; get() passes both to the static method below.
 */
@SuppressWarnings("all")
public final class SipModule_ProvideCallbackActionFactory implements Factory<CallbackAction> {
    private final SipModule module;
    private final Provider<ConditionalAction> conditionalActionProvider;

    /**
     * Stores the provider without calling it, so the ConditionalAction is first requested in
     * get().
     */
    public SipModule_ProvideCallbackActionFactory(SipModule module, Provider<ConditionalAction> conditionalActionProvider) {
        this.module = module;
        this.conditionalActionProvider = conditionalActionProvider;
    }

    @Override
    public CallbackAction get() {
        // Nothing is cached here: each call resolves a ConditionalAction and calls the module
        // again.
        return proxyProvideCallbackAction(this.module, this.conditionalActionProvider.get());
    }

    /**
     * Builds the forwarder through SipModule.provideCallbackAction. A null result throws
     * NullPointerException.
     */
    public static CallbackAction proxyProvideCallbackAction(final SipModule instance, ConditionalAction speakerControlDelegate) {
        // The ConditionalAction arrives as speakerControlDelegate and is handed to the module
        // unchanged.
        return Preconditions.checkNotNull(instance.provideCallbackAction(speakerControlDelegate), "Cannot return null from a non-@Nullable @Provides method");
    }
}
