/*
 * Wires four use cases to one ServiceCallbacks target. start gives the monitoring, TLS-reset and
 * forwarding use cases a fresh subscriber and refreshes each, so their Boolean emissions reach the
 * callback. stop unsubscribes those three and the settings use case. saveForwardingOptions runs
 * the settings use case once with empty parameters and only logs its outcome. The callback is
 * shared by every subscriber and by endSession, so setCallback has to run before start or
 * endSession.
 */
package com.tallerex.mobile2019.service.control;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.BaseUseCase;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;
import com.tallerex.mobile2019.f.g.forwarding.SaveForwardingUseCase;
import com.tallerex.mobile2019.service.contract.ServiceCallbacks;

public class ConnectivityController {
    private static final AppLog log = AppLog.forClass(ConnectivityController.class);

    private final ObservableUseCase tlsResetUseCase;
    private final ObservableUseCase forwardingUseCase;
    private final ObservableUseCase monitoringUseCase;
    private final SaveForwardingUseCase settingsUseCase;

    /**
     * Null until setCallback runs; every subscriber and endSession dereference it without a check.
     */
    @SuppressWarnings("WeakerAccess")
    ServiceCallbacks callback;

    public ConnectivityController(final ObservableUseCase tlsReset,
                                  final ObservableUseCase forwarding,
                                  final ObservableUseCase monitoring,
                                  final SaveForwardingUseCase settingsUseCase) {
        tlsResetUseCase = tlsReset;
        forwardingUseCase = forwarding;
        monitoringUseCase = monitoring;
        this.settingsUseCase = settingsUseCase;
    }

    /**
     * The subscriber is set before refresh, so it is already attached when refresh runs.
     */
    private void subscribeMonitoring() {
        monitoringUseCase.setSubscriber(new MonitoringSubscriber());
        monitoringUseCase.refresh();
    }

    private void subscribeForwarding() {
        forwardingUseCase.setSubscriber(new ForwardingOptionsSubscriber());
        forwardingUseCase.refresh();
    }

    private void monitorTlsReset() {
        log.debug("Connectivity: monitoringTlsResetEvent");
        tlsResetUseCase.setSubscriber(new TlsResetServiceSubscriber());
        tlsResetUseCase.refresh();
    }

    /**
     * Also covers the settings use case, which start never touches; only saveForwardingOptions
     * runs it.
     */
    private void stopUseCases() {
        log.debug("stopAllUseCases()");
        tlsResetUseCase.unsubscribe();
        forwardingUseCase.unsubscribe();
        monitoringUseCase.unsubscribe();
        settingsUseCase.unsubscribe();
    }

    /*
     * PUBLIC API
     *
     */

    public void stop() {
        stopUseCases();
    }

    /**
     * Order is monitoring, then TLS reset, then forwarding; each one is subscribed and refreshed
     * before the next.
     */
    public void start() {
        subscribeMonitoring();
        monitorTlsReset();
        subscribeForwarding();
    }

    /**
     * Only relays onStopped and unsubscribes nothing, so stop has to be called separately to
     * release the use cases.
     */
    public void endSession() {
        this.callback.onStopped();
    }

    public void saveForwardingOptions() {
        // Each call passes a new SaveForwardingSubscriber, and its results are only logged, never
        // passed to the callback.
        settingsUseCase.executeWithParams(new SaveForwardingSubscriber(), BaseUseCase.emptyParams);
    }

    public void setCallback(ServiceCallbacks callback) {
        this.callback = callback;
    }

    /*
     * SUBSCRIBER
     *
     */

    @SuppressWarnings("WeakerAccess")
    private final class MonitoringSubscriber extends BaseSubscriber<Boolean> {

        /**
         * Only a true emission notifies; false is dropped.
         */
        @Override
        public void onNext(Boolean state) {
            if (state)
                callback.notifySelfUserChanged();
        }
    }

    @SuppressWarnings("WeakerAccess")
    private final class ForwardingOptionsSubscriber extends BaseSubscriber<Boolean> {
        /**
         * Forwards every value, true or false, to onForwardingSaved.
         */
        @Override
        public void onNext(Boolean state) {
            callback.onForwardingSaved(state);
        }
    }

    @SuppressWarnings("WeakerAccess")
    private final class TlsResetServiceSubscriber extends BaseSubscriber<Boolean> {
        @Override
        public void onNext(Boolean state) {
            // Only true triggers onTlsResetRequired; false is ignored.
            if (state) {
                log.debug("Connectivity: TlsResetServiceSubscriber notifyResetService");
                callback.onTlsResetRequired();
            }
        }
    }

    /**
     * Each handler runs the base implementation first and then logs, so saving has no effect
     * beyond logging here.
     */
    private class SaveForwardingSubscriber extends BaseSubscriber<Boolean> {
        @Override
        public void onCompleted() {
            super.onCompleted();
            log.debug("SaveForwardingSubscriber onCompleted");
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            log.errorWithThrowable("SaveForwardingSubscriber error saving forwarding options", e);
        }

        @Override
        public void onNext(Boolean result) {
            super.onNext(result);
            log.debug("SaveForwardingSubscriber onNext: " + result);
        }
    }
}
