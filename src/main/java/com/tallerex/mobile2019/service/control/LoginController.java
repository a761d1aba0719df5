package com.tallerex.mobile2019.service.control;

import com.tallerex.mobile2019.service.contract.ServiceController;

/**
 * ConnectionManager implements this and calls the listener without a null check, so setListener
 * must come before any method that reports to it.
 */
public interface LoginController {
    void handleLogin();

    boolean isConnected();

    boolean isLoggedIn();

    boolean isLoginInProgress();

    void onLoginCompleted();

    void onLoginFailed();

    void onLogout();

    void onNetworkSwitch();

    void onPresenceChanged();

    void onUnregistered();

    void setListener(ServiceController serviceController);

    void reset();
}
