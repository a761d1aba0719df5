/*
 * Runs as an Android service that hosts SIP calls for the app. onCreate injects the dependencies.
 * Each start command either hangs up the current call for a decline action, or starts the services
 * (ring listener, foreground notification, call-state and SIP-reset subscriptions) and hands
 * action intents to SipActionHandler, which calls back through ServiceBridge methods such as
 * processDialAction and publishActionState. Call-state events refresh the running-call
 * notification and presence; once no call is left, the audio route is reset, presence is restored,
 * resources are released and the service stops itself.
 */
package com.tallerex.mobile2019.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Pair;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.CallActivity;
import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.call.repository.CallList;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.AnnouncementMode;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.config.SwyxCall;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.PhoneNumberFormatter;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.data.entity.eventbus.QuitAllCallsEvent;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.di.factory.EventModule;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberList;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.fragments.ContactDisplayName;
import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.injection.component.SipServiceInjectorImpl;
import com.tallerex.mobile2019.intent.CallDialIntent;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.notification2.CallRunningNotification;
import com.tallerex.mobile2019.notification2.HelpNotification;
import com.tallerex.mobile2019.notification2.IncomingCallNotification;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.service.contract.ServiceBridge;
import com.tallerex.mobile2019.service.control.SipActionHandler;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.api.PjsipInitModel;
import com.tallerex.mobile2019.sip.api.SipConnection;
import com.tallerex.mobile2019.sip.api.SipError;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;
import com.tallerex.mobile2019.sip.usecase.ObservableUseCase;

import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class SipService extends Service implements ServiceBridge {

    private final static AppLog log = AppLog.forClass(SipService.class);

    /**
     * These package-private fields can be set through SipServiceFieldInjector; onCreate runs the
     * injection, so they are only usable after it.
     */
    RingStateListener ringHandler;

    SipConnection sipListenerRegistry;

    ObservableUseCase callStateObservable;

    ObservableUseCase sipResetObservable;

    CallRepository callManager;

    ContactRepository contactLookup;

    PresenceService account;

    EventBus eventBus;

    PresenceManager callNotifier;

    NotificationHelper notificationManager;

    AppSettings settings;

    SipActionHandler intentHandler;

    CallController sipCallController;

    AudioManager audioManager;

    /**
     * Set by releaseResources and never cleared, so teardown runs at most once per instance even
     * though notifyCallStateChanged and onDestroy can both reach it.
     */
    private boolean released;

    /**
     * The action intent now being handled. publishActionState broadcasts its result and clears it. While
     * it holds a switch-account unregister, onStartCommand ignores new actions.
     */
    Intent pendingIntent;

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }

    /**
     * True for ALWAYS and ONCE, the two modes that hide the caller id on the next call.
     */
    private boolean isAlwaysOrOnce(final AnnouncementMode mode) {
        return mode == AnnouncementMode.ALWAYS ||
                mode == AnnouncementMode.ONCE;
    }

    /**
     * The service is moved to the foreground, with notification ID 8736 and a help notification,
     * only on API 26 and above; older versions leave it as a plain started service.
     */
    private void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = notificationManager.buildNotification(new HelpNotification(getApplicationContext()), "swyx_channel");
            startForeground(8736, notification);
        }
    }

    /**
     * Ends calls by posting QuitAllCallsEvent on the event bus.
     */
    private void stopAllCalls() {
        CallList list = callManager.getCallList();
        list.hasCalls();
        postQuitAllCalls();
    }

    /**
     * Reads the Wi-Fi IP and returns it as the pair's second value, with an empty first value in
     * the MAC slot; any exception yields two empty strings.
     */
    private Pair<String, String> getLocalIpInfo() {
        Pair<String, String> result;
        try {
            final Context context = getApplicationContext();
            WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
            // The MAC address is not read.
            String macAddress = "";
            final int ip = wifiInfo.getIpAddress();
            String ipAddress = Formatter.formatIpAddress(ip);
            ipAddress = ipAddress == null ? "" : ipAddress;
            result = new Pair<>(macAddress, ipAddress);
        } catch (Exception e) {
            log.errorWithThrowable("init Exception: ", e);
            result = new Pair<>("", "");
        }
        return result;

    }

    /**
     * Runs getLocalIpInfo on a one-thread executor and blocks on get() without a timeout. The
     * "unknownMac" and "unknownIP" defaults are used only if get() throws, because getLocalIpInfo
     * catches its own exceptions.
     */
    private Pair<String, String> fetchMacAndIp() {
        final ExecutorService executorService = Executors.newSingleThreadExecutor();
        final Future<Pair<String, String>> executedTask = executorService.submit(new Callable<Pair<String, String>>() {
            @Override
            public Pair<String, String> call() throws Exception {
                return getLocalIpInfo();
            }
        });
        Pair<String, String> result = new Pair<>("unknownMac", "unknownIP");
        try {
            result = executedTask.get();
        } catch (Exception ex) {
            log.debugWithThrowable("Failed to obtain MAC and IP. Exception: ", ex);
        }
        // Shuts the executor down after each use so its thread does not outlive the call.
        executorService.shutdown();
        return result;
    }

    private void initInjection() {
        SipServiceInjectorImpl.SipServiceInjectorBuilder builder = SipServiceInjectorImpl.builder();
        builder.setAppComponent(getAppGraph());
        builder.setModule(new EventModule());
        builder.build().inject(this);
    }

    /**
     * On API 29 and above a notification is posted for the incoming call; below that, the call
     * screen is started directly.
     */
    private void notifyIncomingCall(final String callerName) {
        if (Build.VERSION.SDK_INT >= 29) {
            log.debug("notifyUserAboutIncomingCall");
            notificationManager.showNotification(new IncomingCallNotification(getApplicationContext(), callerName), "swyx_channel_incoming_calls");
        } else {
            log.debug("start calling screen");
            CallActivity.startCallingScreen(getApplicationContext());
        }
    }

    /**
     * Looks the contact up by the remote URI's dialable number, as the call screen does, and falls
     * back to the "unknown" string resource.
     */
    private String buildCallerName(String uri) {
        final Contact contact = contactLookup.getContactByName(SipNumberUtils.toDialableNumber(SipNumberUtils.normalizeNumber(uri)));
        return ContactDisplayName.getDisplayName(new ContactDisplayName.ContactNameParams(uri, getString(R.string.unknown), contact, settings.isSwapFirstLastName()));
    }

    private void postQuitAllCalls() {
        eventBus.sendEventSync(new QuitAllCallsEvent());
    }

    /**
     * Labels the number with the account's public access prefix and formats it, then builds two
     * SIP addresses from it: the remote on the connected server and the destination in the realm.
     */
    private void processAndCall(final NumberDescriptor number) {
        log.debug("processAndCall for: " + number.getNumber() + ", source:" + number.getType().name());
        number.setLabel(account.getServiceState().getPublicAccessPrefix());

        final String contactNumber = PhoneNumberFormatter.format(number);
        final String remote = SipNumberUtils.buildSipAddress(settings.getConnectedServer(), contactNumber);
        final String destination = SipNumberUtils.buildSipAddress(settings.getRealm(), contactNumber);

        // Example: with mode ONCE, hide is true for this call and the setting switches to NEVER,
        // so the next call shows the caller id again; ALWAYS stays as it is.
        final AnnouncementMode dialOnceProfile = settings.getHideCallerIdMode();
        final boolean hide = isAlwaysOrOnce(dialOnceProfile);
        resetDialOnce(dialOnceProfile);

        // The outgoing number is used when one is set and the id is not hidden; otherwise the
        // current user's important number is used, and the id stays empty when there is none.
        String callerId = "";
        if (null != settings.getOutgoingNumber() && !hide) {
            callerId = settings.getOutgoingNumber();
        } else {
            final ContactNumberList numbers = account.getCurrentUser().getPhoneNumbers();
            if (numbers != null && !numbers.isEmpty()) {
                final ContactNumber importantNumber = numbers.getImportant();
                if (importantNumber != null) {
                    callerId = importantNumber.getPhoneNumber();
                }
            }
        }
        log.debug("make call: target:" + remote + " to: " + destination + " hide:" + hide + " self:" + callerId);
        sipCallController.makeCall(remote, destination, hide, callerId);
    }

    /**
     * Order: restart the sync jobs, end all calls, unregister the ring handler, reset the intent
     * handler, then drop the call-state and SIP-reset subscriptions.
     */
    private void releaseResources() {
        if (!released) {
            showMessage("releaseResources");
            ringHandler.releaseAudio();
            stopAllCalls();
            sipListenerRegistry.unregisterListener(ringHandler);
            intentHandler.reset();
            stopMonitoring();
            released = true;
        }
    }

    private void resetDialOnce(final AnnouncementMode profile) {
        if (profile == AnnouncementMode.ONCE) {
            settings.setHideCallerIdMode(AnnouncementMode.NEVER);
        }
    }

    /**
     * Turns the speaker off, returns the audio mode to MODE_NORMAL and unmutes the microphone; the
     * microphone is unmuted even when audioManager is null.
     */
    private void resetAudioRoute() {

        if (audioManager != null) {
            audioManager.setSpeakerphoneOn(false);
            log.debug("resetSpeakerAndMic() - audioManager.setMode(AudioManager.MODE_NORMAL)");
            audioManager.setMode(AudioManager.MODE_NORMAL);
        }
        sipCallController.unMuteMicrophone();
    }

    /**
     * A null intent is not a hangup; otherwise the "icxtra" extra must be the DECLINE_CALL
     * constant, compared by identity, which holds for an enum.
     */
    private boolean isHangupIntent(Intent intent) {
        if (intent != null) {
            Object callAction = intent.getSerializableExtra("icxtra");
            return callAction == IncomingCallNotification.CallAction.DECLINE_CALL;
        } else {
            return false;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initInjection();
        showMessage("onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!released) {
            releaseResources();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // A decline dismisses notification 5728, hangs up the current call and returns without
        // starting services or touching pendingIntent.
        if (isHangupIntent(intent)) {
            notificationManager.dismissNotification(5728);
            sipCallController.hangupCall(sipCallController.getCurrentCallId(), 0);
            return START_NOT_STICKY;
        } else {
            // Runs for every other command, including one with a null intent or no action.
            startServices();

            if (intent != null && intent.getAction() != null) {
                log.debug("onStartCommand - action: " + intent.getAction());
                boolean isUnregisterWithSwitchAccount = false;
                // A pending switch-account unregister blocks every new action until publishActionState
                // clears it. Otherwise the newest action replaces pendingIntent.
                if (pendingIntent != null && Objects.equals(pendingIntent.getAction(), SipActionIntent.SIP_UNREGISTER_SWITCH_ACCOUNT_ACTION)) {
                    isUnregisterWithSwitchAccount = true;
                }
                // Example: a pending register followed by an unregister lets the unregister
                // replace it and be handled; a pending switch-account unregister followed by a
                // register drops the register.
                if (pendingIntent == null || !isUnregisterWithSwitchAccount) {
                    pendingIntent = intent;
                    intentHandler.handleIntent(intent);
                }
            }
        }
        // Both paths return START_NOT_STICKY, so the system does not restart the service with a
        // null intent after killing it.
        return START_NOT_STICKY;
    }

    /**
     * Places the call and then opens the call screen right away.
     */
    @Override
    public void processDialAction(Intent callAction) {
        final NumberDescriptor number = CallDialIntent.getCallNumber(callAction);
        log.debug("processDialAction for: " + number.getNumber() + ", source:" + number.getType().name());
        processAndCall(number);
        CallActivity.startCallingScreen(getApplicationContext());
    }

    @Override
    public void checkCallTimeout() {
        notifyCallStateChanged(SwyxCall.CallEventType.TYPE_CALLSTATECHANGE);
    }

    @Override
    public void clearSession() {
    }

    /**
     * The version name falls back to "0.0.0" when the package cannot be found; the pair's second
     * value is passed as the IP and its first as the MAC.
     */
    @Override
    public PjsipInitModel getPjsipInitModel() {
        log.debug("getPjsipInitModel()");
        Pair<String, String> ips = fetchMacAndIp();
        String versionName = "0.0.0";
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log.errorWithThrowable("getPjsipInitModel: PackageManager.NameNotFoundException", e);
        }
        return new PjsipInitModel(versionName, Locale.getDefault().getDisplayLanguage(), ips.second, ips.first);
    }

    @Override
    public void publishActionState(final boolean isActionDone) {
        showMessage("publishActionState - isActionDone:" + isActionDone);
        // Only the first result after an action is broadcast; later calls find pendingIntent null
        // and send nothing, and clearing it also lifts the switch-account block in onStartCommand.
        if (null != pendingIntent) {
            sendBroadcast(SipActionIntent.fromActionDone(pendingIntent, isActionDone));
            pendingIntent = null;
        }
    }

    /**
     * Transfers the last modified call to the callback number on the connected server; the
     * destination argument is only logged.
     */
    @Override
    public void redirectCall(String destination, NumberDescriptor callbackNumber) {
        log.debug("Process redirect call to #" + destination + ", number " + callbackNumber.getNumber());
        int selectedCall = sipCallController.getLastModifiedCallId();
        callbackNumber.setLabel(account.getServiceState().getPublicAccessPrefix());
        final String contact = PhoneNumberFormatter.format(callbackNumber);
        String sipAddress = SipNumberUtils.buildSipAddress(settings.getConnectedServer(), contact);
        log.debug("Transfer call " + selectedCall + " to " + sipAddress);
        sipCallController.transfer(selectedCall, sipAddress);
    }

    @Override
    public boolean hasCalls() {
        final CallList list = callManager.getCallList();
        return list.hasCalls();
    }

    @Override
    public void showMessage(String message) {
    }

    protected AppComponent getAppGraph() {
        return ((SwyxApplication) getApplication()).getAppComponent();
    }

    /**
     * Subscribes both streams: call-state events go to notifyCallStateChanged and SIP errors go to
     * handleSipError.
     */
    void startMonitoring() {
        callStateObservable.setSubscriber(new CallStateSubscriber());
        callStateObservable.execute();
        log.error("Connectivity: monitoringSipResetEvent");
        sipResetObservable.setSubscriber(new SipResetSubscriber());
        sipResetObservable.execute();
    }

    void stopMonitoring() {
        callStateObservable.unsubscribe();
        sipResetObservable.unsubscribe();
    }

    void startServices() {
        intentHandler.setListener(this);
        sipListenerRegistry.registerListener(ringHandler);
        startForegroundNotification();
        startMonitoring();
    }

    /**
     * With calls present, each event refreshes the running-call notification and saves presence,
     * and an incoming-call event also shows the caller of the last call in the list.
     */
    void notifyCallStateChanged(SwyxCall.CallEventType event) {
        final CallList list = callManager.getCallList();
        final int size = list.size();
        log.debug("notifyCallStateChanged - size:" + size + " type:" + event.name());
        if (size > 0) {
            notificationManager.showNotification(new CallRunningNotification(getApplicationContext()), "swyx_channel_calls");
            callNotifier.saveSelfPresence();
            if (event == SwyxCall.CallEventType.TYPE_INCOMINGCALL) {
                final SwyxCall call = list.getLastCall();
                String callerName = buildCallerName(call.getRemoteInfo());
                notifyIncomingCall(callerName);
            }
        } else {
            // Check if we should cancel the running service
            if (size == 0 && !list.hasOutgoingCall()) {
                // Reached only with an empty list and no outgoing call; the steps end with
                // releaseResources and stopSelf, so onDestroy later finds released set.
                notificationManager.dismissNotification(5727);
                notificationManager.dismissNotification(5728);
                // ensure AudioManager mode is always reset to normal
                resetAudioRoute();
                // Update presence status
                callNotifier.restoreSelfPresence();
                // Stop and dealloc the service
                showMessage("stopSelf after call");
                releaseResources();
                stopSelf();
            }
        }
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        log.debug(">>> onTaskRemoved: " + rootIntent.toString());
        // Dismisses notification 5727 and stops the service; onDestroy then runs releaseResources
        // if it has not run yet.
        notificationManager.dismissNotification(5727);
        log.debug("onTaskRemoved: stopSelf");
        stopSelf();
    }

    private final class SipResetSubscriber extends BaseSubscriber<SipError> {

        @Override
        public void onNext(SipError error) {
            showMessage("SipResetService - " + error.message);
            log.debug("Connectivity: SipResetServiceSubscriber handleSipError");
            handleSipError(error);
        }
    }

    /**
     * 503 is only logged; 403, the SIP Forbidden status, sends a LoginStateChangedIntent with
     * LOGIN_REFUSED for the UI; any other code is logged as an error.
     */
    void handleSipError(SipError error) {
        showMessage("handle error:" + error.code);
        log.debug("handleSipError:" + error.code);
        switch (error.code) {
            case 503:
                log.debug("handleSipError: no handling now for " + error.code);
                break;
            case 403:
                // sending GUI event only
                sendBroadcast(
                        new LoginStateChangedIntent(
                                AccountType.SWYX,
                                LoginState.LOGIN_REFUSED));
                break;
            default:
                log.error("Sip error: " + error.code);
                break;
        }
    }

    private final class CallStateSubscriber extends BaseSubscriber<SwyxCall.CallEventType> {

        @Override
        public void onNext(SwyxCall.CallEventType event) {
            notifyCallStateChanged(event);
        }
    }
}
