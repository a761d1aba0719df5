/*
 * Static setters that each assign one package-private dependency field of a SipService, which
 * works only because both classes share a package.
 */
package com.tallerex.mobile2019.service;

import android.media.AudioManager;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.service.control.SipActionHandler;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

/**
 * Sets the dependencies of {@link SipService}.
 */
public final class SipServiceFieldInjector {
    public static void injectAudioManager(SipService service, AudioManager audioManager) {
        service.audioManager = audioManager;
    }

    /**
     * The ring handler set here is registered in startServices and unregistered in
     * releaseResources.
     */
    public static void injectRingHandler(SipService service, RingStateListener ringHandler) {
        service.ringHandler = ringHandler;
    }

    /**
     * Subscribed to in startMonitoring; its events reach notifyCallStateChanged.
     */
    public static void injectCallStateObservable(SipService service, ObservableUseCase callStateObservable) {
        service.callStateObservable = callStateObservable;
    }

    /**
     * Read for the call list in hasCalls, notifyCallStateChanged and stopAllCalls.
     */
    public static void injectCallManager(SipService service, CallRepository callManager) {
        service.callManager = callManager;
    }

    public static void injectContactLookup(SipService service, ContactRepository contactLookup) {
        service.contactLookup = contactLookup;
    }

    public static void injectAccount(SipService service, PresenceService account) {
        service.account = account;
    }

    public static void injectEventBus(SipService service, EventBus eventBus) {
        service.eventBus = eventBus;
    }

    /**
     * Used to show the foreground, running-call and incoming-call notifications and to dismiss
     * them.
     */
    public static void injectNotificationManager(SipService service, NotificationHelper notificationManager) {
        service.notificationManager = notificationManager;
    }

    /**
     * Supplies the server, realm, caller-id mode and outgoing number used when dialing.
     */
    public static void injectSettings(SipService service, AppSettings settings) {
        service.settings = settings;
    }

    public static void injectCallNotifier(SipService service, PresenceManager callNotifier) {
        service.callNotifier = callNotifier;
    }

    /**
     * Places, hangs up and transfers calls, and unmutes the microphone when the audio route is
     * reset.
     */
    public static void injectSipCallController(SipService service, CallController sipCallController) {
        service.sipCallController = sipCallController;
    }

    /**
     * Receives each accepted action intent from onStartCommand and calls back through the service,
     * which it holds as its listener.
     */
    public static void injectIntentHandler(SipService service, SipActionHandler intentHandler) {
        service.intentHandler = intentHandler;
    }

    public static void injectSipListenerRegistry(SipService service, SipConnection sipListenerRegistry) {
        service.sipListenerRegistry = sipListenerRegistry;
    }

    /**
     * Subscribed to in startMonitoring; its SIP errors reach handleSipError.
     */
    public static void injectSipResetObservable(SipService service, ObservableUseCase sipResetObservable) {
        service.sipResetObservable = sipResetObservable;
    }
}
