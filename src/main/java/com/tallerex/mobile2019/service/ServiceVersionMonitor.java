/*
 * Runs two independent checks and forwards their results to a RegistrationListener.
 * startVersionCheck loads the current user through a ContactSubscriber, whose results arrive at
 * onContactLoaded or onContactError. startConnectivityCheck fetches the server version through a
 * CallbackSubscriber, whose results arrive at onSuccess or onFailure. stopMonitoring unsubscribes
 * both.
 */
package com.tallerex.mobile2019.service;

import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.config.Version;
import com.tallerex.mobile2019.device.CallPriority;
import com.tallerex.mobile2019.eventhandling.CallbackSubscriber;
import com.tallerex.mobile2019.eventhandling.ResultCallbacks;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.service.subscriber.ContactListener;
import com.tallerex.mobile2019.service.subscriber.ContactSubscriber;
import com.tallerex.mobile2019.sip.usecase.ServerVersionUseCase;
import com.tallerex.mobile2019.usecase.contacts.CurrentUserObservable;

public class ServiceVersionMonitor implements ContactListener, ResultCallbacks {

    private final static AppLog logger = AppLog.forClass(ServiceVersionMonitor.class);

    private final CurrentUserObservable versionObservable;
    private final ServerVersionUseCase connectivityObservable;
    private final ContactStateStore versionStore;
    /**
     * Not final and not set by the constructor; setListener must be called before either check
     * starts, since the callbacks use it without a null check.
     */
    private RegistrationListener listener;

    public ServiceVersionMonitor(CurrentUserObservable versionObservable, ServerVersionUseCase connectivityObservable, ContactStateStore versionStore) {
        this.versionObservable = versionObservable;
        this.connectivityObservable = connectivityObservable;
        this.versionStore = versionStore;
    }

    @Override
    public void onContactLoaded() {
        listener.onLoggedInUserRetrieveSuccess();
    }

    @Override
    public void onSuccess(Version version) {
        logger.debug("onServiceVersionReceived:" + version.toString());
        // The version is stored before the relevance check, so even a mismatched version is kept
        // in the store.
        versionStore.setServiceVersion(version);
        if (!CallPriority.isRelevant(version)) {
            listener.onVersionMismatch();
        }
    }

    @Override
    public void onContactError(Throwable throwable) {
        listener.onLoggedInUserRetrieveFailed(throwable);
    }

    /**
     * A failed version fetch is only logged; the listener hears nothing and no mismatch is
     * reported.
     */
    @Override
    public void onFailure(Throwable throwable) {
        logger.debug("onServiceVersionError:" + throwable);
    }

    public void stopMonitoring() {
        versionObservable.unsubscribe();
        connectivityObservable.unsubscribe();
    }

    public void startVersionCheck() {
        versionObservable.setSubscriber(new ContactSubscriber(this));
        versionObservable.execute();
    }

    public void startConnectivityCheck() {
        connectivityObservable.setSubscriber(new CallbackSubscriber(this));
        connectivityObservable.execute();
    }

    public void setListener(RegistrationListener listener) {
        this.listener = listener;
    }

}
