/*
 * Keeps a long-running Android service that ties together login, SIP registration, presence, sync
 * jobs, call state and the foreground notification, and serves as the callback target for the
 * injected controllers. Intents reach it in two ways: through onStartCommand, which routes a few
 * actions itself and passes the rest to dispatchIntent, and through the private ActionReceiver,
 * which passes everything to dispatchIntent. Receivers, listeners, the wake lock and the contacts
 * observer are obtained together by obtainServiceResources and released together by
 * releaseServiceResources, and the boolean resourcesObtained keeps each of these from running
 * twice in a row. Login outcomes are published as LoginEvent on the event bus and stored as an
 * encoded intent in the account store's status text. Once login is not in progress and no calls
 * remain, a release is scheduled 60 seconds later, and that release ends by stopping the service.
 */
package com.tallerex.mobile2019.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.AccountType;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.call.repository.ContactStateStore;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.oem.api.OemProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.IntentEncoder;
import com.tallerex.mobile2019.contacts.util.RxUtils;
import com.tallerex.mobile2019.data.entity.eventbus.ConnectionModifiedEvent;
import com.tallerex.mobile2019.data.entity.eventbus.ContactsModifiedEvent;
import com.tallerex.mobile2019.data.entity.eventbus.LoginEvent;
import com.tallerex.mobile2019.data.entity.eventbus.UserModifiedEvent;
import com.tallerex.mobile2019.data.entity.intents.AuthIntent;
import com.tallerex.mobile2019.data.entity.intents.AvailablePresenceResetIntent;
import com.tallerex.mobile2019.data.entity.intents.ContactsModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.FavoritesModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.FirebaseTokenChangedIntent;
import com.tallerex.mobile2019.data.entity.intents.FwdModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.LoginStateChangedIntent;
import com.tallerex.mobile2019.data.entity.intents.PushInviteIntent;
import com.tallerex.mobile2019.data.entity.intents.QuitAllCallsIntent;
import com.tallerex.mobile2019.data.entity.intents.RecentsModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.SyncContactsIntent;
import com.tallerex.mobile2019.data.entity.intents.UserModifiedIntent;
import com.tallerex.mobile2019.data.entity.intents.model.PushMessageModel;
import com.tallerex.mobile2019.device.BadgeManager;
import com.tallerex.mobile2019.device.NetworkHelper;
import com.tallerex.mobile2019.device.SipAlarmScheduler;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.injection.component.SwyxServiceComponent;
import com.tallerex.mobile2019.injection.component.AppComponent;
import com.tallerex.mobile2019.di.factory.ServiceModule;
import com.tallerex.mobile2019.intent.ModelIntent;
import com.tallerex.mobile2019.intent.SimpleIntent;
import com.tallerex.mobile2019.model.QuitState;
import com.tallerex.mobile2019.notification2.HelpNotification;
import com.tallerex.mobile2019.notification2.MissedCallNotification;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.observers.ContactsContentObserver;
import com.tallerex.mobile2019.presence3.PresenceManager;
import com.tallerex.mobile2019.receiver.SystemBroadcastReceiver;
import com.tallerex.mobile2019.service.control.ConnectionManager;
import com.tallerex.mobile2019.service.control.ConnectivityController;
import com.tallerex.mobile2019.service.control.LoginController;
import com.tallerex.mobile2019.service.control.PendingActionStarter;
import com.tallerex.mobile2019.service.contract.ServiceCallbacks;
import com.tallerex.mobile2019.service.contract.ServiceController;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.sync.SyncManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

/**
 * Implements the callback interfaces so that obtainServiceResources can hand this instance to
 * serviceResources, sessionManager and connectionManager, which then call back into the overridden
 * methods below.
 */
public class SwyxService extends Service implements ServiceCallbacks,
        ServiceController, RegistrationListener, UpdateListener {

    private static final AppLog LOG = AppLog.forClass(SwyxService.class);
    /**
     * These injected fields are filled by initComponent during onCreate, so nothing may use them
     * before that call; startForegroundNotification already relies on notificationManager being
     * set.
     */
    @Inject
    EventBus eventBus;
    @Inject
    ServiceVersionMonitor serviceResources;
    /**
     * Despite its name, this is the LoginController. Its isLoginInProgress result gates each
     * delayed release and each check before terminating.
     */
    @Inject
    LoginController connectionManager;
    /**
     * Despite its name, this is the ConnectivityController. It is started in
     * obtainServiceResources and stopped in releaseServiceResources.
     */
    @Inject
    ConnectivityController sessionManager;
    @Inject
    ContactRepository contactsRepository;
    @Inject
    PresenceService presenceManager;
    @Inject
    CallRepository phoneStateManager;
    @Inject
    AppSettings settingsStore;
    @Inject
    NotificationHelper notificationManager;
    @Inject
    ContactStateStore accountStore;
    @Inject
    TokenCache dataStore;
    @Inject
    OemProvider contactsCache;
    @Inject
    SyncManager syncScheduler;
    @Inject
    PresenceManager presenceController;
    @Inject
    PendingActionStarter serviceLauncher;
    /**
     * Prevents a second registerReceiver call for systemReceiver. It is cleared before the
     * unregister attempt, so it reads false even when unregistering throws.
     */
    private boolean connectivityReceiverRegistered;
    /**
     * A new instance is created on each registerDataChangedReceiver call, and
     * unregisterDataChangedReceiver unregisters whichever instance is current.
     */
    private ActionReceiver actionReceiver;
    /**
     * Carries no members, and onBind returns a fresh instance for each bind, so binding only keeps
     * the service alive and exposes no API.
     */
    public class LocalBinder extends Binder {
    }
    /**
     * True from obtainServiceResources until releaseServiceResources, which makes each of those
     * two methods a no-op while the state is already what it would set.
     */
    private boolean resourcesObtained;
    /**
     * Set by terminate and never cleared in this class. It blocks repeated terminate runs and
     * makes onUnbind call stopSelf again.
     */
    private boolean terminating;
    private SystemBroadcastReceiver systemReceiver;
    private ContactsContentObserver contactsObserver;

    /**
     * Created in onCreate on the service's main thread and used only by delayedServiceRelease,
     * which keeps at most one pending termination check.
     */
    private Handler handler;
    /**
     * Stays null until the first acquireWakeLock call. After that it holds the most recently
     * created lock.
     */
    private PowerManager.WakeLock wakeLock;

    protected AppComponent getAppComponent() {
        return ((com.tallerex.mobile2019.activities.SwyxApplication) getApplication()).getAppComponent();
    }

    public boolean hasCalls() {
        return phoneStateManager.getCallList().hasCalls();
    }

    /**
     * Publishes EXPIRED_PASSWORD, then stops connection retries and stores the login-state intent,
     * encoded by IntentEncoder, as status text. The intent is not sent here, and the NEW_TASK flag
     * is set before encoding so it is part of the stored form.
     */
    @Override
    public void notifyExpiredPassword() {
        LOG.debug("notifyExpiredPassword()");
        AccountType accountType = AccountType.SWYX;
        LoginState loginState = LoginState.EXPIRED_PASSWORD;
        postLoginEvent(accountType, loginState, null);

        Intent loginIntent = new LoginStateChangedIntent(accountType, loginState);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accountStore.setStopRetryConnection(true);
        accountStore.setStatusText(IntentEncoder.encode(loginIntent));
    }

    /**
     * Every error list is reported as BAD_SERVERNAME_OR_PORT, and the list travels both in the
     * event and in the stored intent.
     */
    @Override
    public void reportErrors(ArrayList<Throwable> errorList) {
        AccountType accountType = AccountType.SWYX;
        LoginState loginState = LoginState.BAD_SERVERNAME_OR_PORT;
        postLoginEvent(accountType, loginState, errorList);

        Intent loginIntent = new LoginStateChangedIntent(accountType, loginState, errorList);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Retries are stopped only when the errors arrive during a login attempt. Outside a login,
        // retries keep their current setting, and the service is instead scheduled for release
        // further down.
        if (connectionManager.isLoginInProgress()) {
            accountStore.setStopRetryConnection(true);
        }
        accountStore.setStatusText(IntentEncoder.encode(loginIntent));

        // Any pending action is dropped, so a later onServerLoginDone will not replay it.
        serviceLauncher.clearPendingAction();
        if (!connectionManager.isLoginInProgress()) {
            delayedServiceRelease();
        }
    }

    /**
     * When there is no current user nothing is posted. Otherwise the user's internal contact id is
     * sent as a UserModifiedEvent.
     */
    @Override
    public void notifySelfUserChanged() {
        Contact loggedInUser = presenceManager.getCurrentUser();
        LOG.debug("loggedInUser changed: " + loggedInUser);
        if (loggedInUser != null) {
            postUserModified(loggedInUser.getInternalContactId());
            LOG.debug("Connectivity: notifySelfUserChanged - handleLogin");
        }
    }

    /**
     * Takes the same path as notifyBadPassword but with BAD_CERTIFICATE: post the event, stop
     * retrying, store the encoded intent.
     */
    @Override
    public void notifyBadCertificate() {
        LOG.debug("notifyBadCertificate()");
        AccountType accountType = AccountType.SWYX;
        postLoginEvent(accountType, LoginState.BAD_CERTIFICATE, null);

        LoginStateChangedIntent loginIntent = new LoginStateChangedIntent(
                accountType, LoginState.BAD_CERTIFICATE);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accountStore.setStopRetryConnection(true);
        accountStore.setStatusText(IntentEncoder.encode(loginIntent));
    }

    @Override
    public void notifyServiceVersionNotValid() {
        onVersionMismatch();
    }

    @Override
    public void notifyBadPassword() {
        LOG.debug("notifyBadPassword()");
        AccountType accountType = AccountType.SWYX;
        LoginState loginState = LoginState.BAD_PASSWORD;
        postLoginEvent(accountType, loginState, null);

        LoginStateChangedIntent loginIntent = new LoginStateChangedIntent(
                accountType, loginState);
        loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        accountStore.setStopRetryConnection(true);
        accountStore.setStatusText(IntentEncoder.encode(loginIntent));
    }

    /**
     * A required TLS reset is handled as a full resetService, which ends with a fresh login.
     */
    @Override
    public void onTlsResetRequired() {
        LOG.debug("notifyResetService()");
        resetService();
    }

    /**
     * Only two states have effects. NOT_CONNECTED resets presences and posts a connection event.
     * CONNECTED schedules a release when no login is running and no call is active. Any other
     * state only logs.
     */
    @Override
    public void notifyConnectionStateChanged(ConnectionState connectionState) {
        LOG.debug("notifyConnectionStateChanged: " + connectionState.name());

        if (connectionState == ConnectionState.NOT_CONNECTED) {
            resetContactPresences();
            // The presence timestamp is zeroed only while retries are still allowed. After a bad
            // password or certificate, the old timestamp is kept.
            if (!accountStore.isStopRetryConnection()) {
                settingsStore.setPresenceTimestamp(0L);
            }
            postConnectionEvent();
        }

        if (connectionState == ConnectionState.CONNECTED && !connectionManager.isLoginInProgress() && !hasCalls()) {
            delayedServiceRelease();
        }
    }

    /**
     * The order matters. Sync is stopped, login state is reset and calls are cleared before
     * handleLogin, so the new login starts from empty state and not from a half-finished session.
     */
    public void resetService() {
        LOG.debug("resetService()");
        settingsStore.setPresenceTimestamp(0L);
        syncScheduler.stopSyncJobs();
        connectionManager.reset();
        phoneStateManager.clearCalls();
        connectionManager.handleLogin();
    }

    @Override
    public boolean hasConnectivity() {
        return NetworkHelper.hasCellularOrWifi(this);
    }

    /**
     * Runs at most once per service instance because of the terminating flag. The foreground
     * notification is removed before stopSelf.
     */
    @Override
    public void terminate() {
        LOG.debug("---> terminate");
        showMessage("Service ---> terminate");
        if (terminating) {
            LOG.debug("---> terminate already running");
            return;
        }
        stopForegroundNotification();
        terminating = true;
        // The SIP alarm is cancelled only for a manual offline presence. In any other presence
        // state, a scheduled alarm survives termination.
        if (presenceManager.getPresenceState() == ContactPresence.MANUAL_OFFLINE) {
            SipAlarmScheduler.cancelSipAlarm();
        }
        stopSelf();
        LOG.debug("-----terminated-----");
    }

    @Override
    public void onLoggedInUserRetrieveFailed(Throwable t) {
        LOG.debug("onLoggedInUserRetrieveFailed(): " + t);
    }

    /**
     * Stops sync jobs first so that no sync can write new presence data while presences are being
     * reset. It then tells both broadcast listeners and bus subscribers that contacts changed.
     */
    @Override
    public void updateAllPresenceStatesToUndefined() {
        syncScheduler.stopSyncJobs();
        LOG.debug("updateAllPresenceStatesToUndefined()");
        resetContactPresences();
        broadcastContactsModified();
    }

    /** Sets every contact's presence to unknown until the next presence sync. */
    private void resetContactPresences() {
        // The work runs on the IO scheduler and delivers to a BaseSubscriber on the main thread.
        // Callers do not wait for it and carry on before it finishes.
        contactsRepository.observeContactSources()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>());
    }

    /**
     * From API 26 on, startForegroundService is used, and the platform then requires the started
     * service to call startForeground soon. Older versions use a plain startService.
     */
    void startServiceCompat(Intent intent) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(intent);
        } else {
            startService(intent);
        }
    }

    /**
     * Signals favorites listeners with a broadcast. No event-bus event is sent here.
     */
    @Override
    public void onStopped() {
        FavoritesModifiedIntent intent = new FavoritesModifiedIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendBroadcast(intent);
    }

    /**
     * An update from serviceResources triggers an immediate contact sync job instead of waiting
     * for the schedule.
     */
    @Override
    public void onUpdate() {
        syncScheduler.triggerContactSyncWorkImmediately();
    }

    /**
     * Synchronized with registerConnectivityReceiver so that the flag and the actual registration
     * change together. The platform throws IllegalArgumentException for a receiver that is not
     * registered, and that is logged and swallowed here.
     */
    public synchronized void unregisterConnectivityReceiver() {
        LOG.debug("unregisterConnectivityReceiver()");
        try {
            connectivityReceiverRegistered = false;
            unregisterReceiver(systemReceiver);
        } catch (IllegalArgumentException e) {
            LOG.error("Already unregistered the network receiver");
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LOG.debug("onBind() intent: " + intent);
        return new SwyxService.LocalBinder();
    }

    /**
     * The Handler is created first because any early callback may schedule a release.
     * initComponent must come before every use of an injected field. Resources are then obtained
     * once, and onStartCommand's call to obtainServiceResources becomes a no-op.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        showMessage("Service started");
        LOG.debug("onCreate");
        handler = new Handler();
        initComponent();
        startForegroundNotification();
        initFirebase();
        obtainServiceResources();
    }


    /**
     * If the service is destroyed while resources are still held, they are released here.
     * releaseServiceResources does nothing when they were already released.
     */
    @Override
    public void onDestroy() {
        LOG.debug("onStop");
        super.onDestroy();
        releaseServiceResources();
    }

    /**
     * Each start first makes sure resources are held, then routes by action, and always ends with
     * handleLogin, even for a null intent. START_NOT_STICKY tells the platform not to recreate the
     * service after a kill unless a new start arrives.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        LOG.debug("onStartCommand " + intent + " " + flags + " " + startId);
        obtainServiceResources();
        // A null intent or a null action skips routing entirely. This also protects
        // dispatchIntent, which calls equals on the action.
        if (intent != null && intent.getAction() != null) {
            LOG.debug("onStartCommand - action: " + intent.getAction());
            switch (intent.getAction()) {
                case "PRESENCE_PRESENCE_ACTION_ONLINE":
                case "PRESENCE_PRESENCE_ACTION_OFFLINE":
                    connectionManager.onPresenceChanged();
                    break;
                // The extras bundle of the connectivity intent is read by
                // processConnectivityChange; a null bundle makes that call do nothing.
                case "android.net.conn.CONNECTIVITY_CHANGE":
                    processConnectivityChange(intent.getExtras());
                    break;
                // The daily wake alarm switches the foreground notification to the updating text,
                // and an app-in-foreground start switches it back to the default text.
                case "com.tallerex.mobile2019.ALARM_DAILY_WAKE":
                    updateForegroundNotification(true);
                    break;
                case "APP_IN_FOREGROUND":
                    updateForegroundNotification(false);
                    break;
                // The idle-mode change is only logged here; no termination happens despite the log
                // text.
                case "android.os.action.DEVICE_IDLE_MODE_CHANGED":
                    LOG.debug("Terminate service - ACTION_DEVICE_IDLE_MODE_CHANGED");
                    break;
                // Every other action goes through the same dispatchIntent path used by
                // ActionReceiver, so a start intent and a broadcast with the same action behave
                // alike.
                default:
                    dispatchIntent(intent);
                    break;
            }
        }
        connectionManager.handleLogin();
        return Service.START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    /**
     * When terminate has already run, stopSelf is called again here. A service that is both
     * started and bound is not destroyed until all clients unbind.
     */
    @Override
    public boolean onUnbind(Intent intent) {
        LOG.debug("onUnbind()");
        if (terminating) {
            LOG.debug("onUnbind: stopSelf()");
            stopSelf();
        }
        return super.onUnbind(intent);
    }

    /**
     * Requests SIP unregistration, stops sync, drops the logged-in user, and reports
     * OLD_SERVER_TYPE to login listeners.
     */
    @Override
    public void onVersionMismatch() {
        LOG.debug("onServiceVersionNotValid()");
        serviceLauncher.start(this, SipActionIntent.createUnregister(this));

        syncScheduler.stopSyncJobs();
        presenceManager.removeLoggedInUser();
        postLoginEvent(AccountType.SWYX, LoginState.OLD_SERVER_TYPE, null);
    }

    /**
     * The saved value is only logged. Listeners are told through a ConnectionModifiedEvent.
     */
    @Override
    public void onForwardingSaved(Boolean value) {
        LOG.debug("StopRetryConnectionAction with: " + value);
        postConnectionEvent();
    }

    @Override
    public void scheduleServiceRelease() {
        delayedServiceRelease();
    }

    /**
     * Sync is stopped and presences are reset before the SIP unregister request is started. The
     * confirmation comes back later as an unregister action handled in dispatchIntent.
     */
    @Override
    public void unregister() {
        syncScheduler.stopSyncJobs();
        resetContactPresences();
        LOG.debug("unregister: will call unregister");
        LOG.debug("getUnregisterIntent");
        serviceLauncher.start(this, SipActionIntent.createUnregister(this));
    }

    /**
     * There are three outcomes. A consumed pending invite finishes the login right away. A
     * consumed pending action ends the work here. Otherwise a first login starts SIP registration,
     * and a later login finishes right away. These direct finishes skip the post-login sync
     * scheduling and connectivity check that onLoginCompleted performs.
     */
    @Override
    public void onServerLoginDone(boolean isFirstLogin) {
        LOG.debug("onServerLoginDone - isFirstLogin:" + isFirstLogin);
        if (serviceLauncher.consumePendingInvite(this)) {
            showMessage("onServerLoginDone - not first login");
            accountStore.setStatusText(null);
            serviceResources.startVersionCheck();
            presenceController.retrievePresenceConfiguration();
            connectionManager.onLoginCompleted();
        } else if (!serviceLauncher.consumePendingAction(this)) {
            if (isFirstLogin) {
                showMessage("onServerLoginDone - register - first login");
                // The steps after a first login run later, when the register confirmation reaches
                // dispatchIntent and calls onLoginCompleted.
                startServiceCompat(SipActionIntent.createRegister(this));
            } else {  // subsequent logins
                showMessage("onServerLoginDone - not first login");
                accountStore.setStatusText(null);
                serviceResources.startVersionCheck();
                presenceController.retrievePresenceConfiguration();
                connectionManager.onLoginCompleted();
            }
        }
    }

    /**
     * The receiver object is created once and reused across registrations, and the flag keeps it
     * from being registered twice. It listens for connectivity changes and device idle-mode
     * changes.
     */
    @Override
    public synchronized void registerConnectivityReceiver() {
        if (systemReceiver == null) {
            systemReceiver = new SystemBroadcastReceiver();
        }
        if (!connectivityReceiverRegistered) {
            LOG.debug("registerConnectivityReceiver()");
            connectivityReceiverRegistered = true;
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
            registerReceiver(systemReceiver, filter);
        }
    }

    @Override
    public void onLoggedInUserRetrieveSuccess() {
        LOG.debug("onLoggedInUserRetrieveSuccess()");
        presenceController.setNewPresenceAfterOffline();
        postLoginEvent(AccountType.SWYX, LoginState.OK, null);
        broadcastContactsModified();
        syncScheduler.scheduleSyncJobs();
    }

    /**
     * A new partial wake lock is created only when none is held, so repeated calls keep one held
     * lock. It is acquired with no timeout and stays held until releaseWakeLock.
     */
    public void acquireWakeLock() {
        LOG.info("acquireWakeLock()");
        if (wakeLock == null || !wakeLock.isHeld()) {
            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "acme:Doze_lock");
            wakeLock.acquire();
        }
    }

    /**
     * Takes Void so it can serve as the map step after RxUtils.nullObservable. It clears session
     * settings, marks the next login as a first login, deletes contacts and cached contact images,
     * and returns TRUE, which no caller reads.
     */
    private Boolean clearUserData(Void aVoid) {
        settingsStore.clearSessionSettings();
        settingsStore.setFirstLogin(true);
        LOG.debug("removed settings");
        contactsRepository.clearContacts();
        LOG.debug("removed all contacts");
        ContactImages.deleteCachedImages(getApplicationContext());
        LOG.debug("removed images");
        return Boolean.TRUE;
    }

    /**
     * Listeners are set before sessionManager.start so that callbacks fired during start already
     * reach this service. Each registration below is undone in releaseServiceResources.
     */
    private void obtainServiceResources() {
        if (!resourcesObtained) {
            LOG.debug("obtainServiceResources() running");
            resourcesObtained = true;
            serviceResources.setListener(this);
            sessionManager.setCallback(this);
            connectionManager.setListener(this);
            sessionManager.start();
            registerDataChangedReceiver();
            acquireWakeLock();
            registerContactsObserver();
            registerConnectivityReceiver();
        }
    }

    /**
     * Runs only when the SIP register confirmation arrives. Besides the steps in
     * onServerLoginDone's direct finish, it schedules post-login sync jobs and starts the
     * connectivity check.
     */
    private void onLoginCompleted() {
        LOG.debug("onLoginCompleted");
        syncScheduler.scheduleSyncJobsAfterLogin();
        serviceResources.startConnectivityCheck();
        accountStore.setStatusText(null);
        serviceResources.startVersionCheck();
        presenceController.retrievePresenceConfiguration();
        connectionManager.onLoginCompleted();
    }

    /**
     * Requires a non-null action; onStartCommand checks this, and ActionReceiver only sees actions
     * from its filter. The first chain picks at most one branch, and the independent ifs that
     * follow each match a different action, so at most one handler runs for an intent.
     */
    private void dispatchIntent(Intent intent) {
        LOG.debug("onReceive: " + intent.getAction());
        // ModelIntent carries a QuitState, which decides whether a delayed release is scheduled.
        if (intent.getAction().equals(ModelIntent.ACTION)) {
            handleQuitAction(intent);
        } else if (intent.getAction().equals(LoginStateChangedIntent.ACTION)) {
            handleLoginStateChanged(intent);
        } else if (intent.getAction().equals(PushInviteIntent.ACTION)) {
            handlePushInvite(intent);
        } else if (intent.getAction().equals(FirebaseTokenChangedIntent.ACTION)) {
            handlePushTokenChanged();
        } else if (intent.getAction().equals(AuthIntent.ACTION)) {
            handleAuthIntent(intent);
        } else if (SimpleIntent.ACTION.equals(intent.getAction())) {
            // A SimpleIntent ends the current session through sessionManager and does nothing
            // else.
            handleSyncRequest();
        } else if (intent.getAction().equals("RedirectCallToIntent_ACTION")
                || intent.getAction().equals("CallDialIntent_ACTION")) {
            // shall be delegated to SIP process
            handleCallDialIntent(intent);
        } else if (intent.getAction().equals(SyncContactsIntent.ACTION)) {
            syncContacts();
        } else if (intent.getAction().equals(QuitAllCallsIntent.ACTION)) {
            // Both call-related notifications are dismissed, and recents are synced at once so
            // that the missed-call count is refreshed.
            notificationManager.dismissNotification(5727);
            notificationManager.dismissNotification(5728);
            syncScheduler.triggerRecentsSyncJobImmediately();
            if (!connectionManager.isLoginInProgress()) {
                delayedServiceRelease();
            }
        } else if (intent.getAction().equals("com.tallerex.mobile2019.ACTION_FWD_MODIFIED")) {
            handleFwdModified(intent);
        } else if (intent.getAction().equals("com.tallerex.mobile2019.ACTION_RESET_SERVICE_STATE")) {
            // When logged in, a state reset means a full reset followed by a new login. When not
            // logged in, the service switches offline and stops retrying.
            if (connectionManager.isLoggedIn()) {
                resetService();
            } else {
                switchOffline();
            }
        }
        // The extra is cast to ValueList, so the sender must put that type under
        // DATA_CHANGED_RECENTS.
        if (intent.getAction().equals(RecentsModifiedIntent.ACTION)) {
            handleRecentsModified((ValueList) intent.getSerializableExtra(
                    RecentsModifiedIntent.DATA_CHANGED_RECENTS));
        }
        if (intent.getAction().equals(AvailablePresenceResetIntent.ACTION)) {
            handleAvailablePresenceReset();
        }
        // An unregister action counts only when SipActionIntent reports it as done. Other
        // unregister broadcasts are ignored.
        if (intent.getAction().equals("SipActionIntent_SIP_UNREGISTER_ACTION")
                && SipActionIntent.isActionDone(intent)) {
            showMessage("Connectivity: SipActionIntent unregister confirmed");
            connectionManager.onUnregistered();
        }
        if (intent.getAction().equals("SipActionIntent_SIP_REGISTER_ACTION")
                && SipActionIntent.isActionDone(intent)) {
            showMessage("Connectivity: SipActionIntent register confirmed");
            onLoginCompleted();
        }
        // Unlike the plain unregister case, this does not check isActionDone. The account switch
        // always proceeds by clearing user data and restarting the service.
        if (intent.getAction().equals("SipActionIntent_SIP_UNREGISTER_SWITCH_ACCOUNT_ACTION")) {
            LOG.debug("Connectivity: SipActionIntent unregister confirmed: " + SipActionIntent.isActionDone(intent));
            connectionManager.onUnregistered();
            resetUserSpecificData();
            restartService();
        }
    }

    /**
     * A changed server config or account access keeps no state: sync stops, the stored service
     * version is cleared, user data is wiped and the service restarts.
     */
    private void onServerConfigChanged() {
        LOG.debug("onServerConfigChanged()");
        LOG.debug("Login account access or server config changed, so reset.");
        syncScheduler.stopSyncJobs();
        accountStore.clearServiceVersion();
        resetUserSpecificData();
        restartService();
    }

    /**
     * Only starts the switch-account unregister. The data wipe and the restart happen when that
     * action comes back to dispatchIntent.
     */
    private void onUserChanged() {
        LOG.debug("onUserChanged()");
        LOG.debug("Login account name changed, so delete all and reset.");
        LOG.debug("onUserChanged: will call unregister");
        startServiceCompat(SipActionIntent.createUnregisterSwitchAccount(this));
        syncScheduler.stopSyncJobs();
    }

    private void postConnectionEvent() {
        eventBus.sendEventSync(new ConnectionModifiedEvent());
    }

    /**
     * Sends both a platform broadcast and an event-bus event, so broadcast receivers and bus
     * subscribers both learn of the change.
     */
    private void broadcastContactsModified() {
        Intent intent = new ContactsModifiedIntent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.sendBroadcast(intent);
        eventBus.sendEventSync(new ContactsModifiedEvent());
    }

    private void postLoginEvent(AccountType accountType, LoginState loginState, ArrayList<Throwable> errorList) {
        LOG.debug("postLoginEvent(): loginSite: " + accountType + " loginState: " + loginState);
        eventBus.sendEventSync(new LoginEvent(accountType, loginState, errorList));
    }

    private void postUserModified(String userName) {
        eventBus.sendEventSync(new UserModifiedEvent(userName));
    }

    /**
     * A null bundle skips everything, including onNetworkSwitch. Apart from the no-connectivity
     * flag, the values read here are only logged.
     */
    private void processConnectivityChange(Bundle extras) {
        LOG.debug("processConnectivityChange()");
        if (extras != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean isDown = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

            Network activeNetwork = connectivityManager.getActiveNetwork();
            String reason = extras.getString(ConnectivityManager.EXTRA_REASON);
            boolean isFailOver = extras.getBoolean(ConnectivityManager.EXTRA_IS_FAILOVER, false);
            LOG.debug("onNetworkChangeReceive(): isDown = " + isDown +
                    " isFailOver = " + isFailOver +
                    " ActiveNetworkInfo = { " + (activeNetwork != null ? activeNetwork : "NULL") +
                    " } reason = " + (reason != null ? reason : "[NO Reason]"));
            // When the network is down, contact presences cannot be current, so they are reset and
            // listeners are notified before the network switch is handled.
            if (isDown) {
                resetContactPresences();
                broadcastContactsModified();
            }
            connectionManager.onNetworkSwitch();
        }
    }

    /**
     * Moves the account to LOGGED_OFF and stops retrying. It also clears any pending action so
     * that a later login does not replay it.
     */
    private void switchOffline() {
        LOG.debug("switchOffline");
        settingsStore.setPresenceTimestamp(0L);
        syncScheduler.stopSyncJobs();
        updateAllPresenceStatesToUndefined();
        connectionManager.onPresenceChanged();
        accountStore.setStopRetryConnection(true);
        presenceManager.setPresenceState(ContactPresence.LOGGED_OFF);
        serviceLauncher.clearPendingAction();
    }

    /**
     * The observer is registered again before the full sync, so contact changes made during or
     * after the sync are still seen.
     */
    private void syncContacts() {
        registerContactsObserver();
        syncScheduler.triggerSyncAllNow();
    }

    /**
     * From API 33 on, the receiver is registered as not exported, so only broadcasts from inside
     * this app reach it.
     */
    private void registerDataChangedReceiver() {
        actionReceiver = new ActionReceiver();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, actionReceiver.buildIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, actionReceiver.buildIntentFilter());
        }
    }

    /**
     * Any previous observer is unregistered first, so repeated calls such as those from
     * syncContacts keep a single observer. When contacts permission is missing, registration
     * throws SecurityException, which is logged, and the service runs on without an observer.
     */
    private void registerContactsObserver() {
        if (contactsObserver != null) {
            getContentResolver().unregisterContentObserver(contactsObserver);
        }
        contactsObserver = new ContactsContentObserver(this);
        try {
            getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, false, contactsObserver);
        } catch (SecurityException e) {
            LOG.errorWithThrowable("Security exception: ", e.getCause());
        }
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged and swallowed so that release can go on.
     */
    private void unregisterDataChangedReceiver() {
        LOG.debug("unregisterDataChangedReceiver()");
        try {
            unregisterReceiver(actionReceiver);
        } catch (java.lang.IllegalArgumentException e) {
            LOG.error("DataChangedReceiver already unregistered");
        }
    }

    /**
     * Caches, the token and the OEM provider are reset in line. clearUserData runs on the IO
     * scheduler without being awaited, and onLogout and resetService, which starts a new login,
     * run straight after.
     */
    private void resetUserSpecificData() {
        LOG.debug("resetUserSpecificData");
        accountStore.clearCache();
        dataStore.resetToken();
        contactsCache.reset();
        RxUtils.nullObservable()
                .map(this::clearUserData)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe();
        connectionManager.onLogout();
        resetService();
    }

    /**
     * terminate runs before the SIP alarm is scheduled, so terminate's own alarm cancel, which
     * happens only for manual offline, cannot remove this new alarm. The delay is
     * ConnectionManager.CHAT_RETRY_DELAY_MILLIS.
     */
    private void restartService() {
        LOG.debug("Connectivity: restartService");
        LOG.debug("Terminate service - restartService");

        terminate();

        SipAlarmScheduler.scheduleSipAlarm(
                getApplicationContext(), ConnectionManager.CHAT_RETRY_DELAY_MILLIS);
    }

    /**
     * Forwarding options are saved only when the change is marked "Client2Server". A null or any
     * other marker is ignored.
     */
    private void handleFwdModified(Intent intent) {
        String modifiedBy = FwdModifiedIntent.getModBy(intent);
        if (modifiedBy != null
                && modifiedBy.equals("Client2Server")) {
            sessionManager.saveForwardingOptions();
        }
    }

    /**
     * From API 26 on, this is the startForeground call that startForegroundService requires, using
     * a HelpNotification on the "swyx_channel" channel. Older versions keep the service in the
     * background.
     */
    private void startForegroundNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForeground(
                    8736,
                    notificationManager.buildNotification(
                            new HelpNotification(getApplicationContext()),
                            "swyx_channel")
            );
        }
    }

    /**
     * Passing true also removes the foreground notification.
     */
    private void stopForegroundNotification() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            stopForeground(true);
        }
    }

    private void initComponent() {
        SwyxServiceComponent.Builder builder = SwyxServiceComponent.builder();
        builder.component(getAppComponent());
        builder.serviceModule(new ServiceModule());
        builder.build().injectService(this);
    }

    /**
     * The named FirebaseApp is created only when no app with that name exists, because
     * FirebaseApp.initializeApp throws when a name is already in use. A null context or null
     * options skips initialization after logging.
     */
    private void initFirebase() {
        if (getApplicationContext() == null) {
            LOG.error("getApplicationContext == null");
            return;
        }
        FirebaseOptions firebaseOptions = FirebaseOptions.fromResource(getApplicationContext());
        if (firebaseOptions == null) {
            LOG.error("FirebaseOptions == null");
            return;
        }
        boolean init = true;
        final List<FirebaseApp> firebaseApps = FirebaseApp.getApps(getApplicationContext());
        for (FirebaseApp firebaseApp : firebaseApps) {
            LOG.info("FirebaseApps name - " + firebaseApp.getName());
            if ("FirebaseAcmeApp".equals(firebaseApp.getName())) {
                init = false;
            }
        }
        if (init) {
            FirebaseApp.initializeApp(getApplicationContext(),
                    firebaseOptions, "FirebaseAcmeApp");
        }
    }

    private void handleAvailablePresenceReset() {
        LOG.debug("handleAvailablePresenceResetIntent");
        presenceController.setPresenceToAvailable();
    }

    /**
     * Ignored while a call is active. With the clear-token extra set, the token is reset, sync
     * jobs are rescheduled and the login is marked failed. Without it, a normal login is started.
     */
    private void handleAuthIntent(Intent optionIntent) {
        if (hasCalls()) {
            return;
        }
        LOG.debug("Connectivity: onReceive - AuthIntent - handleLogin");
        if (optionIntent.getBooleanExtra(AuthIntent.CLEAR_TOKEN_EXTRA, false)) {
            LOG.debug("Connectivity: onReceive resetToken()");
            showMessage("reset Token - 400 Bad Req");
            dataStore.resetToken();
            syncScheduler.scheduleSyncJobs();
            connectionManager.onLoginFailed();
        } else {
            connectionManager.handleLogin();
        }
    }

    /**
     * Without a remembered password, the expiry is set 30 seconds ahead, for example 1,000,000 ms
     * becomes 1,030,000 ms, and the app will ask for the password when it is empty. With a
     * remembered password, the expiry is cleared.
     */
    private void scheduleOfflineDelay() {
        if (!settingsStore.isRememberPassword()) {
            Date expiryDate = new Date(System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30L));
            settingsStore.setExpiryDate(expiryDate);
            settingsStore.setAskOnEmptyPassword(true);
        } else {
            settingsStore.setExpiryDate(null);
        }
    }

    /**
     * DO_QUIT always schedules a release. APP_IN_BACKGROUND schedules one only when no call is
     * active. Other quit states do nothing.
     */
    private void handleQuitAction(Intent handleQuitAction) {
        LOG.debug("handleQuitActionIntent()");
        QuitState quitAction = ModelIntent.getModel(handleQuitAction);
        LOG.debug("handleQuitActionIntent quitAction:" + quitAction.name());
        if (quitAction == QuitState.DO_QUIT) {
            LOG.debug("Terminate service - QuitAction.DO_QUIT");
            delayedServiceRelease();
        } else if (quitAction == QuitState.APP_IN_BACKGROUND) {
            if (!hasCalls()) {
                LOG.debug("Terminate service - QuitAction.APP_IN_BACKGROUND");
                delayedServiceRelease();
            }
        }
    }

    /**
     * The dial or redirect intent is made explicit for SipService and keeps its action and extras.
     */
    private void handleCallDialIntent(Intent callDialIntent) {
        LOG.debug("onReceive - CallDialIntent - start SipService");
        callDialIntent.setClass(this, SipService.class);
        serviceLauncher.start(this, callDialIntent);
    }

    /**
     * A new push token is handled by registering with SIP again, so that the new token is used.
     */
    private void handlePushTokenChanged() {
        LOG.debug("Connectivity: onReceive - FirebaseTokenChangedIntent - handlePushTokenChanged");
        SipActionIntent registerIntent = SipActionIntent.createRegister(this);
        serviceLauncher.start(this, registerIntent);
    }

    /**
     * Stop-retry is cleared before the invite is started, so connection retries are allowed again
     * for the pushed call.
     */
    private void handlePushInvite(Intent pushInviteIntent) {
        LOG.debug("Connectivity: onReceive - PushInviteIntent - has Extra form push model");
        Serializable pushMessage = pushInviteIntent.getSerializableExtra(PushInviteIntent.EXTRA_PUSH_MODEL);
        SipActionIntent pushInviteAction = SipActionIntent.createPushInvite(this, (PushMessageModel)pushMessage);
        presenceManager.setStopRetryConnection(false);
        serviceLauncher.start(this, pushInviteAction);
    }

    /**
     * Only AccountType.SWYX login states are acted on. Inside that, the state picks the path:
     * access change means a full reset, identity change means a switch-account unregister, OK
     * reschedules sync jobs, and LOGIN_REFUSED switches offline.
     */
    private void handleLoginStateChanged(Intent loginStateChagedIntent) {
        LOG.debug("handleLoginStateChangedIntent():" + loginStateChagedIntent.getAction());
        AccountType loginSite = LoginStateChangedIntent.getSite(
                loginStateChagedIntent);
        LoginState loginState = LoginStateChangedIntent.getState(loginStateChagedIntent);
        LOG.debug("handleLoginStateChangedIntent: site " + loginSite.name() + ", loginState " + loginState.name());

        if (loginSite == AccountType.SWYX) {
            if (loginState == LoginState.ACCOUNT_ACCESS_CHANGED) {
                onServerConfigChanged();
            } else if (loginState == LoginState.ACCOUNT_IDENTITY_CHANGED) {
                onUserChanged();
            } else if (loginState == LoginState.OK) {
                syncScheduler.scheduleSyncJobs();
                LOG.debug("Acme login OK, update sync jobs.");
            }
            if (loginState == LoginState.LOGIN_REFUSED) {
                switchOffline();
            }
        }
    }

    /**
     * The list size is used as the missed-call count. For example, 3 entries show the missed-call
     * notification and set the badge to 3, while 0 entries dismiss the notification and reset the
     * badge to 0.
     */
    private void handleRecentsModified(ValueList valueList) {
        int missedCount = valueList.size();
        if (missedCount > 0) {
            notificationManager.showNotification(
                    new MissedCallNotification(getApplicationContext(), valueList),
                    "swyx_channel_calls");
            BadgeManager.setMissedCallNumber(missedCount, getApplicationContext());
        } else {
            notificationManager.dismissNotification(4674);
            BadgeManager.setMissedCallNumber(0, getApplicationContext());
        }
    }

    /**
     * The session with sessionManager ends here; nothing else is done for this request.
     */
    private void handleSyncRequest() {
        sessionManager.endSession();
    }

    /**
     * The notification is re-shown on the same channel as the foreground notification, either with
     * the updating text or with the default text.
     */
    private void updateForegroundNotification(boolean dailyWakeAlarm) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            HelpNotification notification = dailyWakeAlarm ?
                    new HelpNotification(getApplicationContext(), R.string.app_notification_updating) :
                    new HelpNotification(getApplicationContext());
            notificationManager.showNotification(notification, "swyx_channel");
        }
    }

    /**
     * Clearing all pending posts first means each call restarts the 60-second wait. For example,
     * calls at 0 s and 40 s lead to a single check at 100 s.
     */
    private void delayedServiceRelease() {
        LOG.debug("delayedServiceRelease");
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(this::checkTerminateService, 60000);
    }

    /**
     * The state is checked again because a login or a call may have started during the wait. When
     * either is found, no new check is scheduled, and the service keeps running until the next
     * release request.
     */
    private void checkTerminateService() {
        LOG.debug("check - terminate service");
        if (!connectionManager.isLoginInProgress() && !hasCalls()) {
            showMessage("Terminate service in background");
            releaseServiceResources();
        }
    }

    /**
     * Undoes obtainServiceResources step by step, records the offline expiry, and ends with
     * terminate, which stops the service. Thanks to the resourcesObtained guard, a second call,
     * such as the one from onDestroy, does nothing.
     */
    public void releaseServiceResources() {
        if (resourcesObtained) {
            LOG.debug("releaseServiceResources() running");
            resourcesObtained = false;
            serviceResources.stopMonitoring();
            syncScheduler.stopSyncJobs();
            connectionManager.reset();
            sessionManager.stop();
            scheduleOfflineDelay();
            unregisterDataChangedReceiver();
            unregisterConnectivityReceiver();
            releaseWakeLock();
            // The observer is unregistered but the field keeps its reference. A later
            // registerContactsObserver then unregisters it again before creating a new one.
            if (contactsObserver != null) {
                getContentResolver().unregisterContentObserver(contactsObserver);
            }
            terminate();
        }
    }

    /**
     * Only a held lock is released, so calling this with no lock, or after a release, is harmless.
     */
    public void releaseWakeLock() {
        LOG.info("releaseWakeLock()");
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void showMessage(String msg) {
    }

    /**
     * Registered by registerDataChangedReceiver without a Handler, so onReceive runs on the main
     * thread and passes every filtered action to dispatchIntent.
     */
    private class ActionReceiver extends BroadcastReceiver {
        public IntentFilter buildIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ModelIntent.ACTION);
            intentFilter.addAction(LoginStateChangedIntent.ACTION);
            intentFilter.addAction(UserModifiedIntent.ACTION);
            intentFilter.addAction(SimpleIntent.ACTION);
            intentFilter.addAction("CallDialIntent_ACTION");
            intentFilter.addAction(QuitAllCallsIntent.ACTION);
            intentFilter.addAction("com.tallerex.mobile2019.ACTION_FWD_MODIFIED");
            intentFilter.addAction("RedirectCallToIntent_ACTION");
            intentFilter.addAction("com.tallerex.mobile2019.ACTION_RESET_SERVICE_STATE");
            intentFilter.addAction(RecentsModifiedIntent.ACTION);
            intentFilter.addAction(AvailablePresenceResetIntent.ACTION);
            intentFilter.addAction(SyncContactsIntent.ACTION);
            intentFilter.addAction(PushInviteIntent.ACTION);
            intentFilter.addAction(AuthIntent.ACTION);
            intentFilter.addAction("TestDebugIntent_CALL_INCOMING_START_TEST_ACTION");
            intentFilter.addAction("SipActionIntent_SIP_UNREGISTER_ACTION");
            intentFilter.addAction("SipActionIntent_SIP_REGISTER_ACTION");
            intentFilter.addAction("SipActionIntent_SIP_UNREGISTER_SWITCH_ACCOUNT_ACTION");
            return intentFilter;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            dispatchIntent(intent);
        }
    }
}
