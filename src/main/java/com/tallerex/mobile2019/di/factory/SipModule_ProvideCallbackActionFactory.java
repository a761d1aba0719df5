package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.device.ConditionalAction;
import com.tallerex.mobile2019.call.context.CallbackAction;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Holds no module or providers. Every value comes from the static method below.
 */
@SuppressWarnings("all")
public final class SipModule_ProvideCallbackActionFactory implements Factory<CallbackAction> {
    public SipModule_ProvideCallbackActionFactory() {
    }

    @Override
    public CallbackAction get() {
        return proxyProvideCallbackAction(null, null);
    }

    /**
     * Builds the forwarder through SipModule.provideCallbackAction. A null result throws
     * NullPointerException.
     */
    public static CallbackAction proxyProvideCallbackAction(final SipModule instance, ConditionalAction speakerControlDelegate) {
        return Preconditions.checkNotNull(instance.provideCallbackAction(speakerControlDelegate), "Cannot return null from a non-@Nullable @Provides method");
    }
}
