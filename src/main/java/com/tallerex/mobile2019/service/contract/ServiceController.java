/*
 * Declares what a controller can ask its host to do around login and connectivity: show notices
 * for a bad or expired password, a bad certificate or an invalid version, check and watch
 * connectivity, report errors, publish connection state, and shut down.
 */
package com.tallerex.mobile2019.service.contract;

import com.tallerex.mobile2019.config.ConnectionState;

import java.util.ArrayList;

public interface ServiceController {
    void notifyServiceVersionNotValid();

    void unregister();

    void reportErrors(ArrayList<Throwable> errors);

    void registerConnectivityReceiver();

    void showMessage(String msg);

    void notifyBadCertificate();

    void updateAllPresenceStatesToUndefined();

    void onServerLoginDone(boolean set);

    void terminate();

    void scheduleServiceRelease();

    void notifyExpiredPassword();

    void notifyConnectionStateChanged(ConnectionState connectionState);

    boolean hasConnectivity();

    void notifyBadPassword();
}
