package com.tallerex.mobile2019.service.subscriber;

import com.tallerex.mobile2019.config.LoginResult2;

/**
 * OK results arrive through onLoginState. All other outcomes and failures arrive through
 * onLoginError.
 */
public interface LoginListener {
    void onLoginState(LoginResult2 state);

    void onLoginError(Throwable e);
}
