/*
 * Decides what follows an internal login that did not return OK: with connector type AUTOMATIC it
 * runs the orchestrator's external login, passing the current result as the previous state, and
 * for every other type it emits the result unchanged.
 */
package com.tallerex.mobile2019.connectivity.login;

import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;

import rx.Observable;

public class FallbackLoginHandler {

    public Observable<LoginState> resolveFallback(final PnsLoginOrchestrator loginOrchestrator, final ServerLoginData serverLoginData, final LoginState result) {
        switch (serverLoginData.connectorType) {
            case AUTOMATIC:
                return loginOrchestrator.doExternalLogin(serverLoginData, result);
            default:
                return Observable.just(result);
        }
    }

}
