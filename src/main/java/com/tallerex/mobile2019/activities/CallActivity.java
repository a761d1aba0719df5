/*
 * Runs the in-call screen for the duration of a call. onCreate fills the injected fields before
 * the base class is created, dismisses notification 5728 when launched with the accept action,
 * acquires the wake lock and starts watching system settings. Each onResume lets the screen show
 * over the lock screen, re-posts the running-call notification and closes the screen once no call
 * ids remain. onDestroy reverses creation: it dismisses notification 5727, stops the ringtone,
 * runs the key action for an incoming call with the screen off, and unregisters the settings
 * observer.
 */
package com.tallerex.mobile2019.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.KeyEvent;

import javax.inject.Inject;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.config.CallState;
import com.tallerex.mobile2019.config.CallStateTracker;
import com.tallerex.mobile2019.threading.BackgroundExecutor;
import com.tallerex.mobile2019.threading.ObserveSchedulerProvider;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.sip.usecase.ConnectionProvider;
import com.tallerex.mobile2019.injection.component.CallInjector;
import com.tallerex.mobile2019.notification2.CallRunningNotification;
import com.tallerex.mobile2019.notification2.IncomingCallNotification;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.call.keys.VolumeKeyHandler;

public class CallActivity extends SwyxBaseActivity {

    private static final AppLog logger = AppLog.forClass(CallActivity.class);

    /**
     * Registered on system settings in onCreate and unregistered in onDestroy; both calls must use
     * this same instance for the unregister to match.
     */
    @Inject
    VoiceVolumeObserver settingsObserver;

    @Inject
    CallController callController;

    @Inject
    RingtonePlayer ringtonePlayer;

    @Inject
    BackgroundExecutor backgroundExecutor;

    @Inject
    AudioRouteManager audioRouteManager;

    @Inject
    VolumeKeyHandler keyHandler;

    @Inject
    ObserveSchedulerProvider schedulerProvider;

    @Inject
    NotificationHelper notificationHelper;

    @Inject
    ConnectionProvider<CallStateTracker> callStateProvider;

    private void injectDependencies() {
        logger.debug("inject()");
        CallInjector callInjector = getInjector().get(CallInjector.class);
        callInjector.injectCallActivity(this);
    }

    /**
     * Returns false when no PowerManager is available, so onDestroy then treats the screen as off.
     */
    private boolean isScreenInteractive() {
        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            return powerManager.isInteractive();
        }
        return false;
    }

    private void registerSettingsObserver() {
        logger.debug("registerSettingsContentObserver()");
        // notifyForDescendants is true, so a change to any individual System setting URI reaches
        // the observer, not just a change to the root URI.
        getApplicationContext().getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, settingsObserver);
    }

    /**
     * REORDER_TO_FRONT brings an existing instance forward instead of stacking a second one, and
     * NEW_TASK lets the caller pass a non-Activity context such as a service. The method returns
     * 2727 on every call.
     */
    public static int startCallingScreen(Context context) {
        logger.debug("startCallingScreen()");
        final Intent intent = new Intent(context, CallActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return 2727;
    }

    @Override
    public void finishAndRemoveTask() {
        // Skips the work when the activity is already finishing, for example when onResume finds
        // the call list empty a second time.
        if (isFinishing()) {
            logger.debug("Already finishing.");
        } else {
            super.finishAndRemoveTask();
            logger.debug("finishAndRemoveTask()");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        injectDependencies();
        super.onCreate(savedInstanceState);
        logger.debug("onCreate()");
        setContentView(R.layout.activity_call);

        Intent intent = getIntent();
        // getSerializableExtra yields null when "icxtra" is absent, and the enum is compared by
        // identity. So only an intent carrying ACCEPT_CALL dismisses notification 5728, and only
        // at creation: intents delivered later through onNewIntent never reach this check.
        if (intent.getSerializableExtra("icxtra") ==
                IncomingCallNotification.CallAction.ACCEPT_CALL) {
            notificationHelper.dismissNotification(5728);
        }

        // The wake lock and the settings observer are set up once per creation; onDestroy removes
        // the observer.
        acquireWakeLock();
        registerSettingsObserver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logger.debug("onDestroy()");

        // Every teardown dismisses notification 5727 and stops the RingtonePlayer held in
        // ringtonePlayer, whatever the call state.
        notificationHelper.dismissNotification(5727);
        ringtonePlayer.stop();

        // Incoming call while the screen is off
        if (callStateProvider.get().getCurrentState() == CallState.INCOMING_CALL && !isScreenInteractive()) {
            // The key handler runs only when the tracked state is INCOMING_CALL and the screen is
            // not interactive; a teardown in any other case skips it.
            keyHandler.onKeyAction();
        }
        // Uses the same application-context resolver that registerSettingsObserver used, so the
        // registration is actually removed.
        getApplicationContext().getContentResolver().unregisterContentObserver(settingsObserver);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up goes to the key handler and returns true, so no key-up falls through to the
        // default activity handling.
        keyHandler.onKeyEvent(keyCode);
        return true;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logger.debug("onNewIntent()");
        // Without setIntent, getIntent would keep returning the intent that first created the
        // activity.
        setIntent(intent);
    }

    @Override
    public void onPause() {
        super.onPause();
        logger.debug("onPause()");
    }

    @Override
    public void onResume() {
        super.onResume();

        // API 27 is the first level with setShowWhenLocked and setTurnScreenOn; older devices skip
        // both.
        if (Build.VERSION.SDK_INT >= 27) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
        }

        logger.debug("onResume: showNotification new InCallNotification");
        // Posted again on every resume on the "swyx_channel_calls" channel, the same channel id
        // that ConfigTestActivity checks.
        notificationHelper.showNotification(new CallRunningNotification(this), "swyx_channel_calls");
        // An empty call-id list means nothing is left to show, so the screen closes itself through
        // the guarded finishAndRemoveTask.
        if (callManager.getCallList().getCallIds().length == 0) {
            finishAndRemoveTask();
        }
    }

    /**
     * Because super is never called, the back key never closes this screen.
     */
    @Override
    public void onBackPressed() {
        // do nothing
    }
}
