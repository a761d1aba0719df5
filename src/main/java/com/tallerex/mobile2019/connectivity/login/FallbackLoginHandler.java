package com.tallerex.mobile2019.connectivity.login;

import com.tallerex.mobile2019.config.LoginResult2;
import com.tallerex.mobile2019.serverlogin.ServerLoginData;

import rx.Observable;

public class FallbackLoginHandler {

    /**
     * Only AUTOMATIC retries through the external login, seeded with the failed result. Every
     * other type emits the result as it is.
     */
    public Observable<LoginResult2> resolveFallback(final PnsLoginOrchestrator loginOrchestrator, final ServerLoginData serverLoginData, final LoginResult2 result) {
        switch (serverLoginData.connectorType) {
            case AUTOMATIC:
                return loginOrchestrator.doExternalLogin2(serverLoginData, result);
            default:
                return Observable.just(result);
        }
    }

}
