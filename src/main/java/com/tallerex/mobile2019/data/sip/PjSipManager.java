/*
 * Connects the app's SIP connection and call control to a native SIP stack through NativeCalls,
 * and feeds native call events back into the call repository and the registered listeners. Startup
 * runs initPjsip and then register. Init is accepted only from DESTROYED and moves the state to
 * INITIALISED. Register moves it to REGISTERING, builds an account from the login result and a
 * register token, creates the native account once a Firebase push token arrives, and waits on the
 * state subject until the native login callback or a short polling timeout settles the state. The
 * lifecycle field and its BehaviorSubject are the shared state most methods check, and
 * destroyPjsip returns it to DESTROYED so init can run again. A GSM status stream holds, hangs up
 * or resumes SIP calls and toggles busy override while a phone call runs.
 */
package com.tallerex.mobile2019.data.sip;

import android.os.Build;

import com.google.firebase.messaging.FirebaseMessaging;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.media.ThreadInfo;
import com.tallerex.mobile2019.data.entity.SwyxCallEntity;
import com.tallerex.mobile2019.data.entity.mapper.SwyxCallEntityDataMapper;
import com.tallerex.mobile2019.call.repository.CallChanges;
import com.tallerex.mobile2019.call.repository.CallList;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.CallStateListener;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.errors.NotFoundException;
import com.tallerex.mobile2019.errors.ResponseException;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.LifecycleState;
import com.tallerex.mobile2019.config.PortsConfig;
import com.tallerex.mobile2019.config.SipAccount;
import com.tallerex.mobile2019.config.SipCallState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.serverlogin.SipEndpoint;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.LoginApi;
import com.tallerex.mobile2019.sip.api.PjsipInitModel;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.api.SipConnectionListener;
import com.tallerex.mobile2019.sip.api.SipError;
import com.tallerex.mobile2019.connectivity.login.LoginResultHolder;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.sip.usecase.WorkerSchedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Observer;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.functions.Action0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Major class to handle all sip related connection stuff
 *
 */
public class PjSipManager implements SipConnection, CallController, NativeCalls.SipCallbacks {

    public static final String FIREBASE_APP = "FirebaseSwyxApp";

    private static final AppLog LOGGER = AppLog.forClass(PjSipManager.class);
    /**
     * Eleven minutes expressed in seconds, 660, which onFirebaseTokenReceived narrows to int and
     * passes to native account creation.
     */
    private static final long SIP_CONNECTIVITY_INTERVAL = TimeUnit.MINUTES.toSeconds(11);
    public static final int SIP_DEFAULT_HANG_UP_CODE = 0;
    /**
     * The hang-up code setGsmCallRunning passes when a GSM call starts while the current SIP call
     * is still in EARLY state.
     */
    public static final int SIP_GSM_CALL_HANG_UP_CODE = 488;
    public static final int SIP_DEFAULT_SERVER_B2BUA_PORT = 5096;
    /**
     * Local listening port handed to the native init call; it is also the port written to the init
     * log line.
     */
    private static final int SIP_DEFAULT_LISTENING_PORT = 5070;
    /**
     * Passed unchanged to the native init as its ring-type argument.
     */
    public static final int RING_TYPE = 3;

    /**
     * Listeners told about ring, busy and hang-up events. The notify loops remove any listener
     * that throws, and registerListener rejects duplicates, so each listener appears at most once.
     */
    private final CopyOnWriteArrayList<CallStateListener> callListeners;
    private final CallRepository callsRepository;
    private final SyncStatus gsmPhoneManager;
    /**
     * Carries SIP errors from error() and from failed login callbacks. Being a PublishSubject, it
     * delivers only errors raised after a subscriber has attached.
     */
    private final PublishSubject<SipError> sipResetSubject;
    private final AppSettings prefsManager;
    /**
     * Replays the latest lifecycle state to each new subscriber, and register() waits on it. It
     * starts empty because the constructor sets the DESTROYED field directly without emitting.
     */
    private final BehaviorSubject<LifecycleState> sipConnectionStateSubject;
    private final WorkerSchedulers sipUseCaseToolbox;

    private final ConnectionProvider<LoginApi> serviceLazyProvider;

    private TenantCache tenantDataCache;
    private LoginResultHolder sipConnectionInfoHolder;

    /**
     * Current lifecycle state, which most methods read directly. After construction it changes
     * only through setSipConnectionState, so the field and the subject stay in step.
     */
    private LifecycleState sipConnectionState;
    /**
     * One-shot register token received through push. refreshSipRegisterId uses it once and clears
     * it, and destroyPjsip also clears it.
     */
    private String sipRegisterIdFromPush;
    /**
     * Id of a SIP call held because a GSM call started, to be unheld when that GSM call ends; -1
     * means none is remembered.
     */
    private int gsmCallRunningRememberedSipCallId = -1;
    private NativeCalls sipNativeCalls;

    public PjSipManager(ConnectionProvider<LoginApi> serviceProvider,
                        AppSettings prefsManager,
                        CallRepository callsRepository,
                        SyncStatus gsmPhoneManager,
                        TenantCache tenantDataCache,
                        LoginResultHolder loginResultHolder,
                        WorkerSchedulers toolbox) {
        this.prefsManager = prefsManager;
        this.callsRepository = callsRepository;
        this.gsmPhoneManager = gsmPhoneManager;
        this.serviceLazyProvider = serviceProvider;
        this.tenantDataCache = tenantDataCache;
        this.sipConnectionInfoHolder = loginResultHolder;
        this.sipUseCaseToolbox = toolbox;

        this.sipConnectionState = LifecycleState.DESTROYED;
        callListeners = new CopyOnWriteArrayList<>();
        sipResetSubject = PublishSubject.create();
        sipConnectionStateSubject = BehaviorSubject.create();

        // The wrapper is only created here. initPjsip initialises it and passes this manager as
        // the native callback target.
        sipNativeCalls = new NativeCalls();
    }

    /**
     * Native entry for an incoming call. The array holds every call the native layer currently
     * knows, and refreshCalls maps it and syncs it into the repository.
     */
    @Override
    public void fireIncomingCall(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("fireIncomingCall");
        onIncomingCall(callId, cc);
    }

    @Override
    public void fireCallStateChanged(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("fireCallStateChanged");
        onCallStateChanged(callId, cc);
    }

    /**
     * Of the whole array, only the entry whose id equals callId is applied; see
     * onRemoteInfoChanged.
     */
    @Override
    public void fireRemoteInfoChanged(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("fireRemoteInfoChanged");
        onRemoteInfoChanged(callId, cc);
    }

    @Override
    public void fireOnPresenceCallback(String uri, int presenceState) {
        logThreadSignature("fireOnPresenceCallback");
        // not implemented
    }

    @Override
    public void error(String reason, int value) {
        logThreadSignature("error");
        LOGGER.error("Connectivity: error(): message: " + reason + " value: " + value);
        // Example: reason "X" with value 500 is published as SipError("X : 500", 500). The three
        // codes below are not published here; onSipAccountLoginStateChanged reports them instead.
        switch (value) {
            case 408:
                // handled in onSipAccountLoginStateChanged()
                return;
            case 503:
                // handled in onSipAccountLoginStateChanged()
                return;
            case 403:
                // handled in onSipAccountLoginStateChanged()
                return;
            default:
                sipResetSubject.onNext(new SipError(reason + " : " + value, value));
        }
    }

    @Override
    public Observable<SipError> getSipErrorObservable() {
        // Exposed as a plain Observable, so callers can subscribe but cannot emit into the
        // subject.
        return sipResetSubject.asObservable();
    }

    @Override
    public void initAndRegister(final PjsipInitModel model, final SipConnectionListener delegate) {
        // Because of subscribeOn, the chain runs on the toolbox subscribe scheduler, and
        // register() is invoked from the flatMap on that thread. Its blocking token fetch in
        // refreshSipRegisterId therefore runs off the caller's thread. Results reach the delegate
        // on the observe scheduler.
        initPjsip(model)
                .flatMap(x -> register())
                .subscribeOn(sipUseCaseToolbox.getSubscribeScheduler())
                .observeOn(sipUseCaseToolbox.getObserveScheduler())
                .subscribe(new Subscriber<ConnectionState>() {
                    @Override
                    public void onCompleted() {
                        // do nothing
                    }

                    @Override
                    public void onError(Throwable e) {
                        delegate.onError(e);
                    }

                    @Override
                    public void onNext(ConnectionState connectionState) {
                        // Each attempt ends in exactly one delegate call. register() yields at
                        // most one value, through takeFirst or just(). NOT_CONNECTED is turned
                        // into an error here, the same as a failed precondition.
                        if (connectionState == ConnectionState.CONNECTED) {
                            delegate.onConnected();
                        } else {
                            delegate.onError(new ResponseException("connection state: " + connectionState.name()));
                        }
                    }
                });
    }

    @Override
    public LifecycleState getSipConnectionState() {
        return sipConnectionState;
    }

    @Override
    public void setSipRegisterId(String sipToken) {
        LOGGER.debug("Connectivity - sip token from INVITE: " + sipToken);
        sipRegisterIdFromPush = sipToken;
    }

    @Override
    public void updateRegister() {
        sipNativeCalls.sipUpdateRegisterNativeWrapper(true);
    }

    /**
     * Completion handler of the Firebase token request. A failed request is only logged, so no
     * native account is created and register()'s polling window ends the attempt as NOT_CONNECTED.
     */
    private void onFirebaseTokenReceived(SipAccount account, String uuid, com.google.android.gms.tasks.Task<String> task) {
        if (!task.isSuccessful()) {
            LOGGER.error("Error getting firebase token ");
            return;
        }

        String pushToken = task.getResult();
        LOGGER.debug("pushToken:" + pushToken);
        // A missing tenant does not stop account creation: the native call then receives null as
        // the tenant domain.
        TenantInfo tenantInfo = tenantDataCache.getTenantData();
        if (tenantInfo != null) {
            LOGGER.debug("tenantInfo:" + tenantInfo.getTenantDomain());
        } else {
            LOGGER.error("tenantInfo null");
        }
        // Exceptions from native creation are logged and swallowed. The state stays REGISTERING
        // until the register polling falls back to INITIALISED.
        try {
            sipNativeCalls.createSipAccountNativeWrapper(
                account.getId(),
                account.getRegistrar(),
                account.getRealm(),
                account.getName(),
                account.getPasscode(),
                account.getSipProxy(),
                uuid,
                (int) SIP_CONNECTIVITY_INTERVAL,
                pushToken,
                tenantInfo == null ? null : tenantInfo.getTenantDomain());
        } catch (Exception e) {
            LOGGER.error("Error creating sip account native: " + e.getMessage());
        }
    }

    private void createSipAccount(SipAccount account, String uuid) {
        logThreadSignature("createSipAccount");
        LOGGER.info("Connectivity: createSipAccount()");
        LOGGER.debug("Connectivity: Account=" + account.toString());
        LOGGER.debug("Connectivity: uuid=" + uuid);

        // This removal runs before the validity check, so it takes effect even when the new
        // account is rejected below.
        sipNativeCalls.removeSipAccountNativeWrapper(-1);

        // Every field the native creation call uses must be non-null, and the uuid must be
        // non-empty. Otherwise nothing is created, and register() ends NOT_CONNECTED after its
        // polling window.
        if (account == null || account.getId() == null || account.getRealm() == null ||
            account.getName() == null || account.getPasscode() == null ||
            account.getSipProxy() == null || account.getRegistrar() == null
            || uuid == null || uuid.equals("")) {
            LOGGER.error("Connectivity: account not valid");
            return;
        }

        LOGGER.info("Connectivity: createSipAccount - push");
        // The native account is created later, in onFirebaseTokenReceived, once the push token
        // task completes. This method returns before any account exists.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(i -> onFirebaseTokenReceived(account, uuid, i));
    }

    /**
     * Logs the call statistics and ends the call in the native layer
     *
     * @param callId SIP call id
     */
    private void disconnectCall(int callId) {
        String callStats = sipNativeCalls.getCallStatisticsNativeWrapper(callId);
        LOGGER.debug("Call stats: " + callStats);
        sipNativeCalls.callEndNativeWrapper(callId);
    }

    /**
     * Every request is logged, but an emission happens only on an actual change. Setting the same
     * state twice notifies subscribers once.
     */
    private void setSipConnectionState(LifecycleState state) {
        LOGGER.info("Connectivity: setSipConnectionState to " + state.name());
        if (sipConnectionState != state) {
            sipConnectionState = state;
            sipConnectionStateSubject.onNext(state);
        }
    }

    /**
     * Builds the account from the stored login credentials and a fresh register token. Example:
     * connectorUrl "h1", realm "r1" and token "t1" give registrar "sip:h1" and id "sip:t1@r1". The
     * realm is saved before the token fetch, so it is stored even when null is returned. Null is
     * returned when the token is null or empty, when a credential is missing, or when building
     * throws.
     */
    private SipAccount getAccount(String connectorUrl, String realm) {
        logThreadSignature("getAccount");
        SipAccount account = new SipAccount();
        prefsManager.setRealm(realm);
        String sipToken = refreshSipRegisterId();
        if (sipToken != null && !sipToken.isEmpty()) {
            try {
                account.setName(prefsManager.getLoginUsername());
                account.setPasscode(prefsManager.getLoginPassword());
                account.setRegistrar("sip:" + connectorUrl);
                if (account.getName() == null || account.getPasscode() == null ||
                    account.getRegistrar() == null) {
                    LOGGER.debug("get account - account = null");
                    account = null;
                } else {
                    account.setId("sip:" + sipToken + "@" + realm);
                    account.setRealm(realm);
                }
            } catch (Exception e) {
                LOGGER.errorWithThrowable("Connectivity: Cannot build account - ", e);
                account = null;
            }
        } else {
            LOGGER.error("Connectivity: Cannot build account - could not get new siptoken");
            account = null;
        }
        return account;
    }

    // usecase -----------------------------------------------------------------------------------

    private Observable<LifecycleState> initPjsip(final PjsipInitModel model) {
        // unsafeCreate runs this body again on every subscription. It emits INITIALISED without
        // completing; the flatMap in initAndRegister needs only that one value.
        return Observable.unsafeCreate(new Observable.OnSubscribe<LifecycleState>() {
            @Override
            public void call(Subscriber<? super LifecycleState> subscriber) {
                // Init is allowed only from DESTROYED. Any other state, including DESTROYING while
                // a teardown is still running, is reported to the subscriber as an error.
                if (sipConnectionState == LifecycleState.DESTROYED) {

                    // The state becomes INITIALISED before native init, so the register() call
                    // that follows passes its INITIALISED check. From here on, every GSM status
                    // emission drives setGsmCallRunning through a subscription made on the io
                    // scheduler.
                    setSipConnectionState(LifecycleState.INITIALISED);

                    // activate gsm phone manager
                    gsmPhoneManager.observeStatus()
                            .subscribeOn(Schedulers.io())
                            .subscribe(new GsmPhoneStateSubscriber());

                    // initialize pjsip interface
                    logThreadSignature("initPjsip");
                    LOGGER.debug("initPjsip parameters: " + model.appVersion
                                 + " ip: " + model.ipAddress
                                 + "  mac: " + model.macAddress
                                 + " port: " + SIP_DEFAULT_LISTENING_PORT);
                    // Passing this manager makes it the native callback target, which is how the
                    // fire* and *ForListener methods get called. The user agent includes the app
                    // version, and the OS string uses Build.VERSION.RELEASE.
                    sipNativeCalls.initSwyxNativeWrapperExt(
                        PjSipManager.this, "Telvo Mobile/" + model.appVersion,
                        "Android " + Build.VERSION.RELEASE, model.deviceName,
                        model.ipAddress, model.macAddress, SIP_DEFAULT_LISTENING_PORT, RING_TYPE, "", ""
                    );

                    // Busy override is set from the GSM state at init time, without waiting for
                    // the status stream's first emission.
                    sipNativeCalls.setBusyOverrideNative(gsmPhoneManager.isRunning());

                    subscriber.onNext(LifecycleState.INITIALISED);
                } else {
                    LOGGER.debug("initPjsip failed, state:" + sipConnectionState.name());

                    subscriber.onError(
                        new ResponseException("SIP not in DESTROYED state before init - " +
                                              sipConnectionState.name()));
                }
            }
        });
    }

    /**
     * Creates the SIP account and waits for the result of the registration
     */
    private Observable<ConnectionState> register() {
        logThreadSignature("register");
        // Precondition failures are returned as Observable.error and leave the state untouched.
        // Init must have reached INITIALISED, and a login result must be present.
        if (sipConnectionState != LifecycleState.INITIALISED) {
            return Observable.error(new ResponseException("Sip init not called before register - " +
                                                          sipConnectionState.name()));
        }
        if (sipConnectionInfoHolder.getResult() == null) {
            return Observable.error(new NotFoundException(
                "Register Sip not possible before login flow / remote connector"));
        }
        final SipEndpoint sipConnectionInformation = sipConnectionInfoHolder.getResult();
        LOGGER.debug("Connectivity: register <== " + sipConnectionInformation.getSessionToken()
                     + " - " + sipConnectionInformation.host
                     + " - " + sipConnectionInformation.connectorTarget
                     + " - " + SIP_DEFAULT_SERVER_B2BUA_PORT);

        // This is emitted before the wait below subscribes; the wait gets the state current at its
        // subscription, and takeFirst skips this REGISTERING.
        setSipConnectionState(LifecycleState.REGISTERING);

        // The login result's session token serves as the realm, and its host becomes the registrar
        // address.
        final SipAccount sipAccount = getAccount(sipConnectionInformation.host,
                                                 sipConnectionInformation.getSessionToken());

        // A failed account build returns NOT_CONNECTED at once. No account is created and no
        // polling timer starts.
        if (sipAccount == null || sipAccount.getName() == null || sipAccount.getPasscode() == null) {
            LOGGER.debug("Connectivity: rest register(): failed creating account");
            return Observable.just(ConnectionState.NOT_CONNECTED);
        }

        // The proxy comes from the endpoint's SIP URI. The device uuid from preferences is handed
        // to createSipAccount, which rejects an empty one.
        sipAccount.setSipProxy(sipConnectionInformation.getSipUri());
        final String uniqueId = prefsManager.getUuid();
        LOGGER.debug("Connectivity: waiting for SIP");

        // Account creation and the polling timer start only when this result is subscribed. Until
        // the flatMap in initAndRegister subscribes, nothing is sent to the native layer. They start
        // just before the subject is subscribed, so a result that comes first is replayed to it.
        return sipConnectionStateSubject.asObservable()
                .doOnSubscribe(new Action0() { // do connect
                    @Override
                    public void call() {

                        createSipAccount(sipAccount, uniqueId);
                        LOGGER.debug("Connectivity - createSipAccount:");

                        // poll the connection state a few times, then stop waiting
                        LOGGER.debug("Connectivity - LoginOperation waiting for SIP");
                        // stopSubject ends the interval through takeUntil. The timer's completion
                        // handler then decides whether the attempt timed out.
                        final PublishSubject<Object> stopSubject = PublishSubject.create();
                        Observer connectSubscriber = new Observer<Long>() {
                            @Override
                            public void onCompleted() {
                                LOGGER.debug("onCompleted - sipConnectionState:" +
                                             sipConnectionState.name());
                                // Still being REGISTERING when polling stops means no login
                                // callback arrived. Falling back to INITIALISED emits a state that
                                // takeFirst lets through, so the attempt ends NOT_CONNECTED.
                                if (sipConnectionState == LifecycleState.REGISTERING) {
                                    setSipConnectionState(LifecycleState.INITIALISED);
                                }
                                logThreadSignature("onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                LOGGER.error("Connectivity: connectSubscriber - onError " + e);
                                // A failure of the timer itself is treated like a timeout.
                                if (sipConnectionState == LifecycleState.REGISTERING) {
                                    LOGGER.debug("onError - set: UNDEFINED");
                                    setSipConnectionState(LifecycleState.INITIALISED);
                                }
                                logThreadSignature("onError");
                            }

                            @Override
                            public void onNext(Long aLong) {
                                LOGGER.debug("Connectivity: connectSubscriber - onNext: " +
                                             aLong +
                                             " sipConnectionState: " +
                                             sipConnectionState.name());
                                // Ticks are numbered from 0 and come about every 100 ms. With no
                                // state change, the stop fires on tick 5, about 600 ms after
                                // subscription. Any state other than REGISTERING stops the timer
                                // at the next tick.
                                if (sipConnectionState != LifecycleState.REGISTERING || aLong >= 5) {
                                    stopSubject.onNext(null);
                                }
                            }
                        };

                        Observable.interval(100, TimeUnit.MILLISECONDS)
                            .takeUntil(stopSubject)
                            .subscribeOn(Schedulers.io())
                            .subscribe(connectSubscriber);
                    }
                })
                .takeFirst(new Func1<LifecycleState, Boolean>() {
                    @Override
                    public Boolean call(LifecycleState s) {
                        // The first non-REGISTERING state ends the wait. It is CONNECTED from the
                        // login callback, or INITIALISED from a login error or the timeout.
                        // DESTROYING or DESTROYED from a concurrent teardown also end it and map
                        // to NOT_CONNECTED.
                        return !(s == LifecycleState.REGISTERING);
                    }
                })
                .map(new Func1<LifecycleState, ConnectionState>() {
                    @Override
                    public ConnectionState call(LifecycleState sipState) {
                        if (sipState == LifecycleState.CONNECTED) {
                            LOGGER.debug("Connectivity: SIP connected");
                            // Only a successful registration records the host as the connected
                            // server.
                            prefsManager.setConnectedServer(sipConnectionInformation.host);
                            logThreadSignature("map");
                            return ConnectionState.CONNECTED;
                        } else {
                            LOGGER.debug("Connectivity: SIP not connected");
                            LOGGER.debug("Connectivity: register - connection state: " + sipState);
                            logThreadSignature("map");
                            return ConnectionState.NOT_CONNECTED;
                        }
                    }
                });
    }

    /**
     * Resolves the token placed in the account id. A push token is used once and cleared, so the
     * next registration fetches one over REST with a blocking call on the current thread. A
     * missing service, a failed request or a null config all yield an empty string, which
     * getAccount treats as failure.
     */
    private String refreshSipRegisterId() {
        logThreadSignature("refreshSipRegisterId");
        String sipToken = null;
        LOGGER.debug("Connectivity: refreshSipRegisterId()");
        if (sipRegisterIdFromPush != null) {
            LOGGER.debug("Connectivity: refreshSipRegisterId() : using SIPRegisterToken received from push");
            LOGGER.debug("Connectivity: sipRegisterId() :");
            sipToken = sipRegisterIdFromPush;
            sipRegisterIdFromPush = null;
        } else {
            PortsConfig config = null;
            LoginApi service = serviceLazyProvider.get();
            if (service != null) {
                try {
                    config = service.getSipRegisterToken()
                            .toBlocking().first();
                } catch (RuntimeException e) {
                    LOGGER.errorWithThrowable("Failed to retrieve Sip Token: ", e);
                }
            } else {
                LOGGER.error("Connectivity: refreshSipRegisterId() : no REST connection");
            }

            if (config != null) {
                LOGGER.debug("Connectivity: refreshSipRegisterId() : get SIPRegisterToken from REST: " +
                             config.getEndpoint());
                sipToken = config.getEndpoint();
            } else {
                LOGGER.error("SipToken null");
                sipToken = "";
            }
        }

        // URL-encoding keeps separators out of the id. A token "a@b" becomes "a%40b", so
        // "sip:token@realm" still has a single '@' before the realm. If encoding fails, the token
        // is used unencoded.
        if (sipToken != null && !sipToken.isEmpty()) {
            try {
                sipToken = URLEncoder.encode(sipToken, "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                LOGGER.errorWithThrowable("Error encoding sip register id", e);
            }
        }

        LOGGER.debug("Connectivity: SIPRegisterToken: " + sipToken);
        return sipToken;
    }

    @Override
    public void destroyPjsip(final boolean sendUnregister) {
        logThreadSignature("destroyPjsip - send unregister: " + sendUnregister);
        // A teardown already in progress is not started twice. DESTROYING is set synchronously
        // below, before the work is scheduled, so calls arriving in the meantime return here.
        if (sipConnectionState == LifecycleState.DESTROYING) {
            LOGGER.debug("Connectivity: already destroying");
            return;
        }

        if (sipConnectionState != LifecycleState.DESTROYED) {
            setSipConnectionState(LifecycleState.DESTROYING);
            // The teardown runs on the toolbox subscribe scheduler. The state becomes DESTROYED
            // only after the native destroy returns, and initPjsip accepts a new init only from
            // that state.
            Single.create(new Single.OnSubscribe<Void>() {
                @Override
                public void call(SingleSubscriber<? super Void> singleSubscriber) {
                    // Clearing the push token makes the next registration fetch a fresh one over
                    // REST.
                    sipRegisterIdFromPush = null;
                    callsRepository.stopSync();

                    logThreadSignature("destroy");
                    sipNativeCalls.destroyPjsipNativeWrapper(sendUnregister);
                    logThreadSignature("pjsip destroyed");
                    setSipConnectionState(LifecycleState.DESTROYED);
                }
            })
                    .subscribeOn(sipUseCaseToolbox.getSubscribeScheduler())
                    .observeOn(sipUseCaseToolbox.getObserveScheduler())
                    .subscribe();
        } else {
            LOGGER.debug("destroyPjsip failed, state:" + sipConnectionState.name());
        }
    }

    //
    // Registering & unregistering sip account
    //

    @Override
    public boolean removeAccount() {
        logThreadSignature("removeAccount");
        LOGGER.error("Connectivity: removeAccount()");
        return sipNativeCalls.removeSipAccountNativeWrapper(-1);
    }

    //
    // NativeCallsCallback SIP callbacks
    //

    // NativeCalls
    @Override
    public int getLastModifiedCallId() {
        // This method and the call-control methods that follow each log the calling thread and
        // forward straight to the matching native wrapper, returning its value unchanged.
        logThreadSignature("getLastModifiedCallId");
        return sipNativeCalls.getLastModifiedCallIdNativeWrapper();
    }

    @Override
    public int getCurrentCallId() {
        logThreadSignature("getCurrentCallId");
        return sipNativeCalls.getCurrentCallIdNativeWrapper();
    }

    public String getCallStatistics(int callId) {
        logThreadSignature("getCallStatistics");
        return sipNativeCalls.getCallStatisticsNativeWrapper(callId);
    }

    @Override
    public void sendDTMF(int callId, String DTMF) {
        logThreadSignature("sendDTMF");
        sipNativeCalls.sendDTMFNativeWrapper(callId, DTMF);
    }

    @Override
    public void muteMicrophone() {
        logThreadSignature("muteMicrophone");
        sipNativeCalls.muteMicrophoneNativeWrapper();
    }

    @Override
    public void unMuteMicrophone() {
        logThreadSignature("unMuteMicrophone");
        sipNativeCalls.unMuteMicrophoneNativeWrapper();
    }

    public boolean isMicrophoneOn() {
        logThreadSignature("isMicrophoneOn");
        return sipNativeCalls.isMicrophoneOnNativeWrapper();
    }

    @Override
    public void holdCall(int callId) {
        logThreadSignature("holdCall");
        sipNativeCalls.holdCallNativeWrapper(callId);
    }

    @Override
    public void unholdCall(int callId) {
        logThreadSignature("unholdCall");
        sipNativeCalls.unholdCallNativeWrapper(callId);
    }

    @Override
    public void makeConfCallBetweenTwoCalls(int callId, int otherCallId) {
        logThreadSignature("makeConfCallBetweenTwoCalls");
        sipNativeCalls.makeConfCallBetweenTwoCallsNativeWrapper(callId, otherCallId);
    }

    public void hangupAllCalls() {
        // not implemented
    }

    @Override
    public void transfer(int callId, String uri) {
        logThreadSignature("transfer");
        LOGGER.errorFormat("Started to transfer SIP native:callId=%d, sipUrl=%s ", callId, uri);
        sipNativeCalls.transferSipNativeWrapper(callId, uri);
    }

    @Override
    public void transfer(int callId, int callToAttachId) {
        logThreadSignature("transfer");
        LOGGER.errorFormat("Started to transfer:callId=%d, dst=%d ", callId, callToAttachId);
        sipNativeCalls.transferNativeWrapper(callId, callToAttachId);
    }

    @Override
    public void makeCall(String fromSipUrl, String toSipUrl, boolean withVideo, String caller) {
        logThreadSignature("makeCall");
        SwyxCall call;
        // If the repository already holds a call under the normalized target address, nothing is
        // dialed and the native layer is not called.
        SwyxCall swyxCall = callsRepository.findCallByName(SwyxCall.normalizeAddress(toSipUrl));
        if (swyxCall != null) {
            LOGGER.debug("Call list has call with toSipUrl: " + toSipUrl);
        } else {
            int callId;
            callId = sipNativeCalls.makeCallNativeWrapper(fromSipUrl, toSipUrl, withVideo, caller);
            // A result of -1 means the native layer created no call. The repository is only asked
            // to renotify its current state.
            if (callId == -1) {
                // no call was created - try to clean up
                callsRepository.notifyCallStateChanged();
            } else {
                call = new SwyxCall(callId, toSipUrl, SipCallState.CALLING);
                LOGGER.debugFormat("makeCall PUT NEW CALL, id=%d , number=%s ", callId,
                                   call.getRemoteInfo());
                LOGGER.debug("makeCall PUT NEW CALL CALLS LIST: " +
                             callsRepository.getCallList().toString());
                // On success the call is stored under the id the native layer returned, starting
                // in the CALLING state.
                callsRepository.setCall(callId, call);
            }
        }
    }

    @Override
    public void hangupCall(int callId, int hangUpCode) {
        logThreadSignature("hangupCall");
        // hangUpCode is passed through unchanged. setGsmCallRunning calls this with
        // SIP_GSM_CALL_HANG_UP_CODE for early calls.
        sipNativeCalls.hangUpCallNativeWrapper(callId, hangUpCode);
    }

    @Override
    public void answerCall(int callId) {
        logThreadSignature("answerCall");
        sipNativeCalls.answerCallNativeWrapper(callId);
    }

    // ------------------------------------------------------------------------------------------

    /**
     * callbacks for call handling
     */
    private void onIncomingCall(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("onIncomingCall");
        LOGGER.debug("onIncomingCall " + callId + " " + new Date());
        refreshCalls(callId, cc, SwyxCall.CallEventType.TYPE_INCOMINGCALL);
    }

    private void onCallStateChanged(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("onCallStateChanged");
        LOGGER.debug("onCallStateChanged " + callId + " " + new Date());
        refreshCalls(callId, cc, SwyxCall.CallEventType.TYPE_CALLSTATECHANGE);
    }

    /**
     * Ring events run the same repository sync as state changes. Only the event type handed to
     * syncCalls differs.
     */
    private void onRingStart(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("onRingStart");
        LOGGER.debug("onRingStart");
        refreshCalls(callId, cc, SwyxCall.CallEventType.TYPE_RINGSTART);
    }

    private void onRingBackStart(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("onRingBackStart");
        LOGGER.debug("onRingBackStart");
        refreshCalls(callId, cc, SwyxCall.CallEventType.TYPE_RINGBACKSTART);
    }

    private void onRingStop(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("onRingStop");
        LOGGER.debug("onRingStop");
        refreshCalls(callId, cc, SwyxCall.CallEventType.TYPE_RINGSTOP);
    }

    private void onRemoteInfoChanged(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("onRemoteInfoChanged");
        LOGGER.debug("onRemoteInfoChanged " + callId);
        LOGGER.debug("onRemoteInfoChanged() CALLS LIST LOCAL: " +
                     callsRepository.getCallList().toString() +
                     " call list native: " +
                     Arrays.toString(cc));
        // Linear search of the native array for callId. When no entry matches, the repository is
        // left untouched.
        SwyxCallEntity swyxCallEntity = null;
        for (SwyxCallEntity currentNativeCall : cc) {
            if (currentNativeCall.getCallId() == callId) {
                swyxCallEntity = currentNativeCall;
                break;
            }
        }
        if (swyxCallEntity != null) {
            callsRepository.updateCall(SwyxCallEntityDataMapper.transform(swyxCallEntity),
                                        SwyxCall.CallEventType.TYPE_REMOTEINFO);
        }
    }

    /**
     * re - read calls in native wrapper
     *
     * @param callId - id of call to analise
     * @param cc     - calls List
     */
    private void refreshCalls(int callId, SwyxCallEntity[] cc, SwyxCall.CallEventType callEvent) {
        logThreadSignature("refreshCalls");
        LOGGER.debug("refreshCalls: " + callId + " total: " + cc.length + " type: " + callEvent);
        // Locking the repository object makes the sync and the follow-up reads one step for any
        // code that also synchronizes on it. Native callbacks arriving on different threads are
        // serialized here.
        synchronized (callsRepository) {
            List<SwyxCall> refreshedCalls = SwyxCallEntityDataMapper.transform(cc);

            CallChanges changed = callsRepository.syncCalls(refreshedCalls, callId, callEvent);

            // An empty native list still goes through syncCalls. The per-id native actions and the
            // GSM bookkeeping below are skipped for it.
            if (!refreshedCalls.isEmpty()) {
                for (Integer callToDisconnectId : changed.getNewCallIds()) {
                    disconnectCall(callToDisconnectId);
                }
                for (Integer callToBeginId : changed.getRemovedCallIds()) {
                    sipNativeCalls.callBeginNativeWrapper(callToBeginId);
                }

                CallList calls = callsRepository.getCallList();
                // With a GSM call running and exactly one call left in the repository, that call's
                // id is remembered. setGsmCallRunning(false) will then try to unhold it.
                if (gsmPhoneManager.isRunning() && calls.size() == 1) {
                    // e.g. GSMCallStarted, when SIP call exist but was set to hold state.
                    gsmCallRunningRememberedSipCallId = calls.getCallsCopy().get(0).getCallId();
                }
            }
        }
    }

    //
    // GSM phone state
    //
    private void setGsmCallRunning(boolean isGsmCallRunning) {
        logThreadSignature("setGsmCallRunning");
        LOGGER.debug("setGsmCallRunning: " + isGsmCallRunning);
        // The native call list is read once and used by both branches, so it reflects the calls at
        // the moment the GSM status changed.
        SwyxCallEntity[] swyxCalls = sipNativeCalls.getActiveCallsNativeWrapper();

        if (isGsmCallRunning) {
            // In a conference, every confirmed active call is held but no id is remembered.
            // Resuming then relies on the conference check when the GSM call ends.
            if (sipNativeCalls.isConferenceRunningNativeWrapper()) {
                for (SwyxCallEntity swyxCall : swyxCalls) {
                    if (swyxCall.isConfirmedAndActive()) {
                        LOGGER.debug("hold sip call " + swyxCall.getCallId());
                        sipNativeCalls.holdCallNativeWrapper(swyxCall.getCallId());
                    }
                }
            } else {
                // Outside a conference, only the current call is considered. It is held and
                // remembered if confirmed and active, or hung up with the GSM code if in EARLY
                // state. The loop stops once that call is found.
                int sipCallId = sipNativeCalls.getCurrentCallIdNativeWrapper();
                if (sipCallId != -1) {
                    for (SwyxCallEntity swyxCall : swyxCalls) {
                        LOGGER.debug("Active Telvo call: " + swyxCall.toString());
                        // hold or reject SIP call in case of an incoming call
                        if (swyxCall.getCallId() == sipCallId) {
                            if (swyxCall.isConfirmedAndActive()) {
                                // hold of SIP call is redirected to GSM call. We have to remember this or it will stay on hold.
                                LOGGER.debug("hold sip call " + sipCallId);
                                sipNativeCalls.holdCallNativeWrapper(sipCallId);
                                gsmCallRunningRememberedSipCallId = sipCallId;
                            }
                            if (swyxCall.getCallState().equalsIgnoreCase("EARLY")) {
                                LOGGER.debug("hang up call");
                                hangupCall(sipCallId, SIP_GSM_CALL_HANG_UP_CODE);
                            }
                            break;
                        }
                    }
                }
            }
            // Busy override is raised after the SIP calls were handled. When the GSM call ends, it
            // is lowered before they are resumed.
            setBusyOverride(true);
        } else {
            // set busy status
            setBusyOverride(false);

            boolean isConferenceRunning = sipNativeCalls.isConferenceRunningNativeWrapper();
            LOGGER.debug("Is conference call running: " + isConferenceRunning);

            // In a running conference, every call that passes isConfirmedAndOnHoldOrNone is
            // unheld.
            if (isConferenceRunning) {
                for (SwyxCallEntity swyxCall : swyxCalls) {
                    if (swyxCall.isConfirmedAndOnHoldOrNone()) {
                        LOGGER.debug("reinvite sip call " + swyxCall.getCallId());
                        sipNativeCalls.unholdCallNativeWrapper(swyxCall.getCallId());
                    }
                }
            } else if (gsmCallRunningRememberedSipCallId != -1) {
                // Only the remembered call is resumed, and only if it is still present and passes
                // the hold check. The remembered id is cleared whether or not the call was found.
                for (SwyxCallEntity swyxCall : swyxCalls) {
                    if (swyxCall.getCallId() == gsmCallRunningRememberedSipCallId) {
                        if (swyxCall.isConfirmedAndOnHoldOrNone()) {
                            LOGGER.debug("reinvite sip call " + gsmCallRunningRememberedSipCallId);
                            sipNativeCalls.unholdCallNativeWrapper(gsmCallRunningRememberedSipCallId);
                        }
                        break;
                    }
                }
                gsmCallRunningRememberedSipCallId = -1;
            }
        }
    }

    @Override
    public void onSipAccountLoginStateChanged(boolean connected, int errorcode) {
        logThreadSignature("onSipAccountLoginStateChanged");
        // Success sets CONNECTED, which ends register()'s wait with CONNECTED. Failures with 408,
        // 503 or 403 fall back to INITIALISED and publish a SipError. Any other failure code
        // changes nothing here and leaves the outcome to the polling timeout.
        if (connected) {
            setSipConnectionState(LifecycleState.CONNECTED);
        } else {
            switch (errorcode) {
                case 408:
                    LOGGER.error("Connectivity: SIP Timeout 408");
                    setSipConnectionState(LifecycleState.INITIALISED);
                    sipResetSubject.onNext(new SipError("SIP Timeout 408", errorcode));
                    break;
                case 503:
                    LOGGER.error("Connectivity: SIP 503 - SIPRegisterToken wrong for PNS");
                    setSipConnectionState(LifecycleState.INITIALISED);
                    sipResetSubject.onNext(new SipError("SIP 503", errorcode));
                    break;
                case 403:
                    LOGGER.error("Connectivity: SIP 403 - Connection refused");
                    setSipConnectionState(LifecycleState.INITIALISED);
                    sipResetSubject.onNext(new SipError("SIP 403", errorcode));
                    break;
            }
        }
    }

    @Override
    public void registerListener(CallStateListener listener) {
        logThreadSignature("registerListener");
        // A listener already in the list, compared with equals through contains, is not added a
        // second time.
        if (!callListeners.contains(listener)) {
            callListeners.add(listener);
        }
        LOGGER.debug("register listener");
    }

    @Override
    public void unregisterListener(CallStateListener listener) {
        logThreadSignature("unregisterListener");
        LOGGER.debug("unregisterListener()");
        callListeners.remove(listener);
    }

    public void setBusyOverride(boolean busyOverride) {
        logThreadSignature("setBusyOverride");
        sipNativeCalls.setBusyOverrideNativeWrapper(busyOverride);
    }

    //
    // Callbacks from NativeWrapper
    //

    @Override
    public void onRingStartCallbackForListener(final int callId, SwyxCallEntity[] calls) {
        logThreadSignature("onRingStartCallbackForListener");
        onRingStart(callId, calls);
        // A listener that throws is dropped. Decrementing i keeps the loop on the listener that
        // shifted into the removed slot.
        for (int i = 0; i < callListeners.size(); i++) {
            try {
                callListeners.get(i).onRingStartCallback(callId);
            } catch (Exception e) {
                callListeners.remove(i);
                i--;
            }
        }
    }

    @Override
    public void onRingStopCallbackForListener(int callId, SwyxCallEntity[] cc) {
        logThreadSignature("onRingStopCallbackForListener");
        onRingStop(callId, cc);
        for (int i = 0; i < callListeners.size(); i++) {
            try {
                callListeners.get(i).onRingStopCallback(callId);
            } catch (Exception e) {
                callListeners.remove(i);
            }
        }
    }

    @Override
    public void onRingBackStartCallbackForListener(int callId, SwyxCallEntity[] calls) {
        // Called when ringback from the server has been started
        logThreadSignature("onRingBackStartCallbackForListener");
        onRingBackStart(callId, calls);
        for (int i = 0; i < callListeners.size(); i++) {
            try {
                callListeners.get(i).onRingBackStartCallback(callId);
            } catch (Exception e) {
                callListeners.remove(i);
            }
        }
    }

    @Override
    public void onRingBusyStartCallbackForListener(int callId) {
        logThreadSignature("onRingBusyStartCallbackForListener");
        // Unlike the ring start, ring stop and ringback callbacks, busy and hang-up events only
        // notify listeners and do not resync the repository. A listener that throws is removed.
        for (int i = 0; i < callListeners.size(); i++) {
            try {
                callListeners.get(i).onRingBusyStartCallback(callId);
            } catch (Exception e) {
                callListeners.remove(i);
            }
        }
    }

    @Override
    public void onRingHangupStartCallbackForListener(final int callId) {
        // Called when call is terminated in the PBX
        logThreadSignature("onRingHangupStartCallbackForListener");

        // onRingHangupStartCallback is dispatched on the toolbox schedulers, not on the thread that delivered
        // the native callback.
        Single.create(new Single.OnSubscribe<Void>() {
            @Override
            public void call(SingleSubscriber<? super Void> singleSubscriber) {
                for (int i = 0; i < callListeners.size(); i++) {
                    try {
                        callListeners.get(i).onRingHangupStartCallback(callId);
                    } catch (Exception e) {
                        callListeners.remove(i);
                    }
                }
            }
        })
                .subscribeOn(sipUseCaseToolbox.getSubscribeScheduler())
                .observeOn(sipUseCaseToolbox.getObserveScheduler())
                .subscribe();
    }

    //
    // Subscribers
    //

    /**
     * If GSM call is running, block SIP
     */
    private final class GsmPhoneStateSubscriber extends BaseSubscriber<Boolean> {

        @Override
        public void onCompleted() {
            // do nothing
        }

        @Override
        public void onError(Throwable e) {
            // do nothing
        }

        @Override
        public void onNext(Boolean isInCall) {
            // true while a GSM call runs. Each value drives the hold, hang-up and resume logic.
            // Stream errors and completion are ignored, so after either one no further GSM changes
            // are handled.
            setGsmCallRunning(isInCall);
        }
    }

    //
    // Error reporting
    //

    public static void logThreadSignature(String method) {
        // Debug line with the current thread's details followed by the method label. It is used
        // throughout to trace which thread each step runs on.
        LOGGER.debug(ThreadInfo.describeThreadDetails() + " =>" + method);
    }
}
