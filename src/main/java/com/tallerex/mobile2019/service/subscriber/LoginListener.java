/*
 * Receives LoginSubscriber's results: OK states directly, failures as throwables.
 */
package com.tallerex.mobile2019.service.subscriber;

import com.tallerex.mobile2019.config.LoginState;

public interface LoginListener {
    void onLoginState(LoginState state);

    void onLoginError(Throwable e);
}
