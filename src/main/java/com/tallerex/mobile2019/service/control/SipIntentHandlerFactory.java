/*
 * Builds SipIntentHandler instances under the dagger.internal.Factory contract. get() takes fresh
 * values from both providers and constructs a new handler on each call, so every get() yields a
 * separate instance with its own registered flag and listener queue.
 */
package com.tallerex.mobile2019.service.control;

import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SipIntentHandlerFactory implements Factory<SipIntentHandler> {
    private final Provider<SipConnection> sipConnectionProvider;
    private final Provider<WorkerSchedulers> schedulersProvider;

    public SipIntentHandlerFactory(Provider<SipConnection> sipConnectionProvider, Provider<WorkerSchedulers> schedulersProvider) {
        this.sipConnectionProvider = sipConnectionProvider;
        this.schedulersProvider = schedulersProvider;
    }

    /**
     * Wraps the two providers without reading them; they are read only when get() runs.
     */
    public static SipIntentHandlerFactory create(Provider<SipConnection> sipConnectionProvider, Provider<WorkerSchedulers> schedulersProvider) {
        return new SipIntentHandlerFactory(sipConnectionProvider, schedulersProvider);
    }

    /**
     * Builds a handler straight from ready values, bypassing the providers.
     */
    public static SipIntentHandler newInstance(SipConnection sipConnectionUseCases, WorkerSchedulers schedulerProvider) {
        return new SipIntentHandler(sipConnectionUseCases, schedulerProvider);
    }

    @Override
    public SipIntentHandler get() {
        return newInstance(this.sipConnectionProvider.get(), this.schedulersProvider.get());
    }
}
