/*
 * Drives the login to the cloud connection from the user's presence. handleLogin goes offline for
 * MANUAL_OFFLINE; otherwise goOnline starts a login when connectivity exists and the status is not
 * CONNECTED, setting CONNECTING and handing a LoginSubscriber to the login gate. Results come back
 * through the LoginListener callbacks: onLoginCompleted sets CONNECTED, onLoginError sorts the
 * error and may retry with a growing delay, and onLoginFailed retries at once. Status lives in the
 * shared connection state, and changes after construction go through setConnectionState, which
 * calls the ServiceController, so setListener must come first. Chat handlers on the event bus call
 * back to fetch a stepping-stone token or to reset once sync jobs finish.
 */
package com.tallerex.mobile2019.service.control;

import android.content.Intent;
import android.os.Handler;

import com.tallerex.mobile2019.activities.ForegroundStateProvider;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneClient;
import com.tallerex.mobile2019.chat.stepping_stone.SteppingStoneToken;
import com.tallerex.mobile2019.chat.view.ChatIdEventHandler;
import com.tallerex.mobile2019.chat.view.ChatLoginEventHandler;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.ConnectionState;
import com.tallerex.mobile2019.config.LoginState;
import com.tallerex.mobile2019.config.RestServiceEnvironment;
import com.tallerex.mobile2019.sip.api.CloudConnectorService;
import com.tallerex.mobile2019.sip.api.LoginConnectivityChecker;
import com.tallerex.mobile2019.connectivity.exception.ConnectivityRuntimeException;
import com.tallerex.mobile2019.connectivity.exception.FatalConnectivityException;
import com.tallerex.mobile2019.connectivity.exception.LocalConnectionException;
import com.tallerex.mobile2019.connectivity.exception.NotLoggedInException;
import com.tallerex.mobile2019.connectivity.exception.ProxyException;
import com.tallerex.mobile2019.connectivity.exception.SslException;
import com.tallerex.mobile2019.connectivity.exception.WrappedConnectivityException;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.service.contract.ServiceController;
import com.tallerex.mobile2019.service.subscriber.LoginListener;
import com.tallerex.mobile2019.service.subscriber.LoginSubscriber;
import com.tallerex.mobile2019.cache.TokenCache;
import com.tallerex.mobile2019.sync.AllSyncJobsDoneHandler;
import com.tallerex.mobile2019.sync.SyncManager;
import com.tallerex.mobile2019.device.CallPriority;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ConnectionManager implements LoginListener, LoginController, AllSyncJobsDoneHandler.Listener, ChatLoginEventHandler.ChatLoginCallbacks, ChatIdEventHandler.ChatIdCallbacks {
    public static final long CHAT_RETRY_DELAY_MILLIS = TimeUnit.SECONDS.toMillis(2);
    private static final AppLog LOG = AppLog.forClass(ConnectionManager.class);

    /**
     * Shared holder for the status plus an active flag. activate() runs on going offline, logout
     * and presence change, and deactivate() runs on login completion. onLoginState forwards
     * isActive() to the listener.
     */
    private final com.tallerex.mobile2019.connection.ConnectionState connectionState;

    private final ChatFacade chatLogin;
    private final EventBus chatEvents;

    private final TokenCache settings;
    private final LoginConnectivityChecker loginGate;
    private final CloudConnectorService cloudConnector;
    private final ForegroundStateProvider serviceState;
    /**
     * Posts both the ten-second connecting timeout and the delayed login retries.
     */
    Handler retryHandler;
    /**
     * One Runnable instance is kept so that removeCallbacks can cancel an earlier post before it
     * is posted again.
     */
    private final Runnable connectingTimeout = () -> resetConnectingState();
    private ServiceController listener;
    private final RestServiceEnvironment syncManager;
    private final PresenceService contacts;
    private ChatLoginEventHandler chatFeature;
    private ChatIdEventHandler chatSteppingStone;
    private final SyncManager jobScheduler;
    /**
     * Collects errors that reach the generic branch of onLoginError. Its size sets the retry delay
     * and the pending login id. It is cleared after three errors and on a network switch.
     */
    private ArrayList<Throwable> loginErrors;
    private AllSyncJobsDoneHandler chatCallback;
    /**
     * Starts as true because the constructor subscribes chatCallback. reset uses it so that
     * chatCallback is never subscribed twice.
     */
    private boolean jobsDoneSubscribed = true;

    public ConnectionManager(LoginConnectivityChecker loginGate,
                              PresenceService contacts,
                              CloudConnectorService cloudConnector,
                              RestServiceEnvironment syncManager,
                              ForegroundStateProvider serviceState,
                              com.tallerex.mobile2019.connection.ConnectionState connectionState,
                              SyncManager jobScheduler,
                              EventBus chatEvents,
                              ChatFacade chatLogin,
                              TokenCache settings) {
        this.loginGate = loginGate;
        this.contacts = contacts;
        this.cloudConnector = cloudConnector;
        this.syncManager = syncManager;
        this.serviceState = serviceState;
        this.jobScheduler = jobScheduler;
        this.chatEvents = chatEvents;
        this.loginErrors = new ArrayList<>();
        this.connectionState = connectionState;
        // The status is set directly rather than through setConnectionState because listener is
        // still null at this point, and setConnectionState would call it.
        connectionState.setStatus(ConnectionState.NOT_CONNECTED);
        this.chatLogin = chatLogin;
        this.settings = settings;
        // new Handler() binds to the Looper of the thread running this constructor, so retries and
        // timeouts run on that thread.
        this.retryHandler = new Handler();
        // All three handlers subscribe here, but reset unsubscribes only chatCallback.
        initChatListeners();
    }

    /**
     * The status change reaches the listener before listener.unregister() runs. Chat sign-out
     * comes last.
     */
    private void goOffline() {
        LOG.debug("offline()");
        connectionState.activate();
        setConnectionState(ConnectionState.NOT_CONNECTED);
        listener.unregister();
        chatLogin.signOut();
    }

    private void onUserNotLoggedIn() {
        AppLog logger = LOG;
        logger.debug("onUserNotLoggedIn()");
        // A non-null service version that is not relevant hands over to notifyServiceVersionNotValid, and no
        // login starts.
        if (!checkServiceVersion()) {
            return;
        }

        // Only NOT_CONNECTED starts a login. Any other status, such as CONNECTING while an attempt
        // runs, only logs a warning.
        if (connectionState.getStatus() == ConnectionState.NOT_CONNECTED) {
            // Falls back to NOT_CONNECTED if the login is still connecting after ten seconds.
            retryHandler.removeCallbacks(connectingTimeout);
            retryHandler.postDelayed(connectingTimeout, TimeUnit.SECONDS.toMillis(10));
            setConnectionState(ConnectionState.CONNECTING);
            // Presence states are set to undefined for the whole time the login is connecting.
            listener.updateAllPresenceStatesToUndefined();
            logger.debug("---------> doLogin <---------");
            logger.debug("SwyxLogin onUserNotLoggedIn()");
            // A fresh LoginSubscriber is made for each attempt. The gate is unsubscribed again in
            // onLoginState, onLoginError, onPresenceChanged and reset.
            loginGate.setSubscriber(new LoginSubscriber(this));
            // The pending id is the current error count. For example, it is 0 on a first attempt
            // and 1 on a retry after one generic error.
            loginGate.setPendingLoginId(ConnectionManager.this.loginErrors.size());
        } else {
            logger.warn("login already in progress");
        }
    }

    /**
     * onLoginError adds the error before it calls this. The first retry therefore waits (1+1)×1 =
     * 2 s and the second waits 3 s; a third error reports instead of retrying.
     */
    private int retryDelaySeconds() {
        return (loginErrors.size() + 1) * 1;
    }

    /**
     * A null service version passes the check, so a login can start before the version is known.
     */
    private boolean checkServiceVersion() {
        if (contacts.getServiceVersion() != null && !CallPriority.isRelevant(contacts.getServiceVersion())) {
            listener.notifyServiceVersionNotValid();
            return false;
        }
        return true;
    }

    private void goOnline() {
        AppLog logger = LOG;
        logger.debug("sign in: " + contacts.isSignInClicked());
        logger.debug("presence: " + contacts.getPresenceState());
        // Sign-in is skipped only when both sign-in is not clicked and the presence is UNKNOWN.
        // Once past this point, the flag set below lets later calls through.
        if (!contacts.isSignInClicked() && contacts.getPresenceState() == ContactPresence.UNKNOWN) {
            logger.debug("Sign in not clicked");
            return;
        }
        contacts.setSignInClicked(true);
        boolean hasConnectivity = listener.hasConnectivity();
        logger.debug("online - hasConnectivity: " + hasConnectivity);
        logger.debug("isLoggedIn:" + connectionState.getStatus().name());
        // registerConnectivityReceiver runs before the branch, whichever branch is taken.
        listener.registerConnectivityReceiver();
        if (!hasConnectivity) {
            // With no connectivity, a true isLoginInProgress keeps the service; otherwise the
            // service release is scheduled.
            if (isLoginInProgress()) {
                return;
            }
            listener.scheduleServiceRelease();
        } else if (connectionState.getStatus() != ConnectionState.CONNECTED) {
            // onUserNotLoggedIn still refuses to start a login while the status is CONNECTING.
            onUserNotLoggedIn();
        } else {
            logger.debug("Connectivity: already loggedIn");
        }
    }

    private void initChatListeners() {
        this.chatCallback = new AllSyncJobsDoneHandler(this);
        this.chatFeature = new ChatLoginEventHandler(this);
        this.chatSteppingStone = new ChatIdEventHandler(this);
        this.chatEvents.subscribe(this.chatFeature);
        this.chatEvents.subscribe(this.chatSteppingStone);
        this.chatEvents.subscribe(this.chatCallback);
    }

    /**
     * Every status change after construction is routed through here so the listener hears of it.
     * The listener must already be set.
     */
    private void setConnectionState(ConnectionState state) {
        connectionState.setStatus(state);
        listener.notifyConnectionStateChanged(state);
    }

    private void startChatLogin() {
        LOG.debug("start Chat Login");
        // The token fetch runs on a new thread rather than the caller's. Anything thrown during
        // the fetch is caught and logged there.
        new Thread(() -> fetchChatSteppingStoneToken()).start();
    }

    /**
     * The timeout acts only while the status is still CONNECTING. If the login has already
     * completed or failed, firing it changes nothing.
     */
    private void resetConnectingState() {
        if (connectionState.getStatus() == ConnectionState.CONNECTING) {
            setConnectionState(ConnectionState.NOT_CONNECTED);
        }
    }

    /**
     * The answer comes from whether the foreground state provider reports foreground. goOnline
     * uses it to decide whether to skip releasing the service.
     */
    @Override
    public boolean isLoginInProgress() {
        return serviceState.isForeground();
    }

    private void fetchChatSteppingStoneToken() {
        try {
            // If getAccessToken() returns null, the NullPointerException that follows is caught by
            // the catch below and logged.
            new SteppingStoneClient().fetchToken(settings.getAccessToken().token, new SteppingStoneClient.TokenCallback() {
                @Override
                public void onSuccess(SteppingStoneToken token) {
                    // A null token is only logged; no chat login and no retry follow.
                    if (token != null) {
                        chatLogin.loginWithToken(token.getAccessToken());
                    } else {
                        LOG.error("chat stepping stone token null");
                    }
                }

                @Override
                public void onError(Throwable throwable) {
                    LOG.error("chat no stepping stone token - " + throwable.getMessage());
                }
            });
        } catch (Exception e) {
            LOG.error("Chat connectivity - thread - " + e.getMessage());
        }
    }

    @Override
    public void reset() {
        AppLog logger = LOG;
        logger.debug("reset()");
        // While sync jobs run, the connector is kept and chatCallback is only made sure to be
        // subscribed. onAllJobsDone then calls reset again when the jobs end, unless the service
        // is in the foreground.
        if (jobScheduler.areJobsRunning()) {
            logger.debug("Do not stop cloud connector. Jobs running.");
            if (!jobsDoneSubscribed) {
                chatEvents.subscribe(chatCallback);
                jobsDoneSubscribed = true;
            }
            return;
        }
        // A full teardown unsubscribes chatCallback and clears the flag, so a later reset during
        // running jobs subscribes it again.
        setConnectionState(ConnectionState.NOT_CONNECTED);
        syncManager.clearHost();
        cloudConnector.stopCloudConnector();
        chatLogin.chatDisconnect();
        loginGate.unsubscribe();
        chatEvents.unsubscribe(chatCallback);
        jobsDoneSubscribed = false;
    }

    @Override
    public void handleLogin() {
        ContactPresence presence = contacts.getPresenceState();
        LOG.debug("---> handleLogin - presence:" + presence);
        // Presences not listed in the switch do nothing.
        switch (presence) {
            case MANUAL_OFFLINE:
                goOffline();
                return;
            case AVAILABLE:
            case LOGGED_OFF:
            case ACTIVE:
            case AWAY:
            case DO_NOT_DISTURB:
            case UNKNOWN:
                goOnline();
                return;
            default:
                return;
        }
    }

    @Override
    public void onChatDisconnected() {
        LOG.debug("onChatDisconnected");
    }

    @Override
    public boolean isLoggedIn() {
        // Reads the cloud connector's own state. isConnected instead reads the shared connection
        // state, so the two can disagree.
        return cloudConnector != null && cloudConnector.getCloudConnectorState() == ConnectionState.CONNECTED;
    }

    @Override
    public void onLoginState(LoginState state) {
        AppLog logger = LOG;
        logger.debug("<=== notifyServerLoginDone(): state:" + state.name());
        listener.showMessage("notifyServerLoginDone: " + state + " setStopRetryConnection false");
        loginGate.unsubscribe();
        // The status is not changed here. The listener receives the shared state's active flag
        // instead.
        contacts.setStopRetryConnection(false);
        listener.onServerLoginDone(connectionState.isActive());
    }

    @Override
    public void onLoginFailed() {
        // The state is set to NOT_CONNECTED before handleLogin, so onUserNotLoggedIn passes its
        // NOT_CONNECTED check and can log in again at once.
        setConnectionState(ConnectionState.NOT_CONNECTED);
        contacts.setStopRetryConnection(false);
        handleLogin();
    }

    @Override
    public void onLoginCompleted() {
        LOG.debug("loginCompleted");
        setConnectionState(ConnectionState.CONNECTED);
        // Deactivation comes after CONNECTED is set. goOffline, onLogout and onPresenceChanged set
        // the flag active again.
        connectionState.deactivate();
    }

    @Override
    public void onChatIdRetrieved(String str) {
        AppLog logger = LOG;
        logger.debug("onChatIdRetrieved - " + str);
        contacts.putChatConfiguration(str);
        chatLogin.onRetrievedId(str);
    }

    @Override
    public void onAllJobsDone() {
        LOG.debug("onSyncJobsFinished");
        // In the foreground the connection is kept once sync jobs finish.
        if (!serviceState.isForeground()) {
            reset();
        }
    }

    @Override
    public void onFederationConfig() {
        AppLog logger = LOG;
        logger.debug("onChatFederationReceived");
        if (contacts.isChatFeatureEnabled()) {
            startChatLogin();
        } else {
            logger.error("onChatFederationReceived chat feature not enabled");
        }
    }

    @Override
    public void onLoginDone(Intent intent) {
        String stringExtra = intent.getStringExtra("CHAT_USER_ID_TAG");
        AppLog logger = LOG;
        logger.debug("onChatLoginDone - " + stringExtra);
        chatLogin.setGridChatId(stringExtra);
    }

    @Override
    public void onLoginError(Throwable error) {
        AppLog logger = LOG;
        logger.error("<=== notifyServerLoginError(" + error.getMessage() + ")");
        listener.showMessage("notifyServerLoginError:" + error.toString());
        // NOT_CONNECTED is set first so that the delayed handleLogin can pass the check in
        // onUserNotLoggedIn.
        setConnectionState(ConnectionState.NOT_CONNECTED);
        loginGate.unsubscribe();
        // The order of the checks matters, because the last branch accepts any Exception. A
        // Throwable that matches no branch gets only the status change and the unsubscribe.
        if (error instanceof ConnectivityRuntimeException) {
            listener.notifyBadPassword();
        } else if (error instanceof FatalConnectivityException) {
            listener.notifyExpiredPassword();
        } else if (error instanceof SslException) {
            listener.notifyBadCertificate();
        } else if ((error instanceof NotLoggedInException) || (error instanceof ProxyException)) {
            logger.error("Login data missing: do nothing for " + error);
        } else if (error instanceof LocalConnectionException) {
            logger.error("User has not consent to retry: do nothing for " + error);
        } else if ((error instanceof WrappedConnectivityException) || (error instanceof Exception)) {
            loginErrors.add(error);
            logger.error("Unsuccessful notifyServerLoginError: timesCount = " + loginErrors.size());
            // For example, errors one and two retry after 2 s and 3 s. The third reports all three
            // to the listener and clears the list, so no retry is posted until handleLogin runs
            // again.
            if (loginErrors.size() >= 3) {
                listener.reportErrors(loginErrors);
                loginErrors.clear();
                return;
            }
            retryHandler.postDelayed(this::handleLogin, TimeUnit.SECONDS.toMillis(retryDelaySeconds()));
        }
    }

    @Override
    public void onLogout() {
        // Logout marks the state active and removes the certificate, but leaves the status
        // unchanged.
        connectionState.activate();
        cloudConnector.deleteCertificate();
    }

    @Override
    public boolean isConnected() {
        return connectionState.getStatus() == ConnectionState.CONNECTED;
    }

    @Override
    public void setListener(ServiceController sipActionHandler) {
        this.listener = sipActionHandler;
    }

    @Override
    public void onPresenceChanged() {
        // Sets NOT_CONNECTED, marks the state active and drops the login subscription without
        // starting a new login.
        setConnectionState(ConnectionState.NOT_CONNECTED);
        connectionState.activate();
        loginGate.unsubscribe();
    }

    @Override
    public void onNetworkSwitch() {
        boolean hasConnectivity = listener.hasConnectivity();
        AppLog logger = LOG;
        logger.debug("---> onNetworkSwitch: hasConnectivity " + hasConnectivity + " connection state: " + connectionState.getStatus() + " setStopRetryConnection false");
        // While CONNECTING the switch is ignored, so an attempt in flight is not stopped.
        // Otherwise the error count resets, the connector stops, and a login starts only if the
        // network is available.
        if (connectionState.getStatus() != ConnectionState.CONNECTING) {
            loginErrors.clear();
            contacts.setStopRetryConnection(false);
            setConnectionState(ConnectionState.NOT_CONNECTED);
            cloudConnector.stopCloudConnector();
            if (hasConnectivity) {
                handleLogin();
            }
        }
    }

    @Override
    public void onUnregistered() {
        AppLog logger = LOG;
        logger.debug("onUnregistered()");
        // The service terminates only for MANUAL_OFFLINE; any other presence only logs.
        if (contacts.getPresenceState() == ContactPresence.MANUAL_OFFLINE) {
            logger.debug("Terminate service - MANUAL_OFFLINE");
            listener.terminate();
        }
    }
}
