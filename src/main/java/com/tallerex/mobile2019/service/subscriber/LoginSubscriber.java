/*
 * Turns a LoginState stream into LoginListener calls, so login problems arrive as exceptions
 * instead of states. The listener is fixed at construction and receives every callback, and
 * completion is only logged.
 */
package com.tallerex.mobile2019.service.subscriber;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.connectivity.exception.ConnectivityRuntimeException;
import com.tallerex.mobile2019.connectivity.exception.FatalConnectivityException;
import com.tallerex.mobile2019.connectivity.exception.LocalConnectionException;
import com.tallerex.mobile2019.connectivity.exception.SslException;
import com.tallerex.mobile2019.connectivity.exception.WrappedConnectivityException;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.core.exception.LoginConnectException;

/**
 * Maps each LoginState onto the listener. Only OK goes to onLoginState, every other listed state
 * becomes an error, and stream errors pass straight to onLoginError.
 */
public final class LoginSubscriber extends BaseSubscriber<LoginState> {
    private static final AppLog log = AppLog.forClass(LoginSubscriber.class);

    private LoginListener listener;

    public LoginSubscriber(LoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onNext(LoginState state) {
        log.debug("onNext:" + state.toString());
        // With no default branch, a state not named in a case produces no callback at all.
        switch (state) {
            case OK:
                listener.onLoginState(state);
                break;
            // BAD_PASSWORD and both ACCOUNT_* states produce the same
            // ConnectivityRuntimeException, so a listener cannot tell them apart by exception
            // type.
            case BAD_PASSWORD:
                listener.onLoginError(new ConnectivityRuntimeException());
                break;
            // Each remaining state gets its own exception type; for example, BAD_CERTIFICATE gives
            // SslException and REMOTE_CONNECTOR_FAILED gives LoginConnectException.
            case EXPIRED_PASSWORD:
                listener.onLoginError(new FatalConnectivityException());
                break;
            case BAD_SERVERNAME_OR_PORT:
                listener.onLoginError(new WrappedConnectivityException());
                break;
            case WAIT_RETRY_CONFIRMATION:
                listener.onLoginError(new LocalConnectionException());
                break;
            case BAD_CERTIFICATE:
                listener.onLoginError(new SslException());
                break;
            case REMOTE_CONNECTOR_FAILED:
                listener.onLoginError(new LoginConnectException());
                break;
            case ACCOUNT_ACCESS_CHANGED:
            case ACCOUNT_IDENTITY_CHANGED:
                listener.onLoginError(new ConnectivityRuntimeException());
                break;
            // UNDEFINED is the only case whose exception carries a message, as a plain
            // RuntimeException.
            case UNDEFINED:
                listener.onLoginError(new RuntimeException("Undefined login state"));
                break;
        }
    }

    @Override
    public void onCompleted() {
        log.debug("onCompleted");
    }

    @Override
    public void onError(Throwable e) {
        // The base onError is not called here, unlike in ContactSubscriber, and the throwable goes
        // to the listener unchanged.
        log.error(e.toString());
        listener.onLoginError(e);
    }
}
