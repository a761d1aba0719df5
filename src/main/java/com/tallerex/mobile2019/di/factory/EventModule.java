/*
 * Supplies event-side objects: two ObservableUseCase variants that pair DefaultSchedulers with
 * either the call repository's observeCalls stream or the SIP connection's error stream, plus a
 * method exposing a SipIntentHandler under its SipActionHandler interface.
 */
package com.tallerex.mobile2019.di.factory;

import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.sip.usecase.DefaultSchedulers;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.service.control.SipActionHandler;
import com.tallerex.mobile2019.service.control.SipIntentHandler;

public class EventModule {

    ObservableUseCase createServiceHandler(CallRepository callRepository, DefaultSchedulers schedulers) {
        return new ObservableUseCase(callRepository.observeCalls(), schedulers);
    }

    /**
     * Same construction as createServiceHandler; only the wrapped stream differs.
     */
    ObservableUseCase createErrorHandler(SipConnection sipConnection, DefaultSchedulers schedulers) {
        return new ObservableUseCase(sipConnection.getSipErrorObservable(), schedulers);
    }

    SipActionHandler asServiceProvider(SipIntentHandler impl) {
        return impl;
    }

}
