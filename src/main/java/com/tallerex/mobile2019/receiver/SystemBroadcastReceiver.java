/*
 * Routes system and app broadcasts to actions. Boot, entry into idle mode, the two app alarm
 * actions and connectivity or airplane-mode changes start SwyxService, as a foreground service on
 * Android O and later. Headset plug events switch wired audio, while power, battery and
 * outgoing-call broadcasts are only logged. Dependencies are filled from the application component
 * at the start of every onReceive.
 */
package com.tallerex.mobile2019.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.PowerManager;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.injection.component.SystemBroadcastReceiverInjectorImpl;
import com.tallerex.mobile2019.service.SwyxService;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.device.SipAlarmScheduler;

public class SystemBroadcastReceiver extends BroadcastReceiver {
    private final static AppLog logger = AppLog.forClass(SystemBroadcastReceiver.class);

    PresenceService networkMonitor;
    AudioRouteManager headsetStateHandler;
    AppSettings serviceScheduler;

    /**
     * Per-instance flag. The first airplane-mode or connectivity broadcast this instance sees is
     * skipped, and later ones start the service.
     */
    private boolean ignoreFirstConnectivity = true;

    private void handleAlarm(Context context, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The wake lock is capped at 60 seconds. It is released as soon as the service start
        // request and the daily wake-up rescheduling return.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK |
                PowerManager.ACQUIRE_CAUSES_WAKEUP, "swyx:Wakeup Swyx");
        wakeLock.acquire(60000L);
        logger.debug("SystemBroadcast: actionAlarm:" + intent);
        wakeAndStartService(context, intent.getAction());
        wakeLock.release();
    }

    private void handleConnectivity(final Context context, final Intent intent) {
        logger.debug("SystemBroadcast: actionConnectivity: " + intent);
        startService(context, intent);
    }

    private void handleIdle(Context context, Intent intent) {
        logger.debug("SystemBroadcast: actionIdle: " + intent);
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The service is started only when the device enters idle mode; leaving idle does nothing
        // beyond the log above.
        boolean idle = powerManager.isDeviceIdleMode();
        if (idle) {
            logger.debug("Device is in idle mode");
            startService(context, intent);
        }
    }

    private void handlePowerState(Intent intent) {
        logger.debug("SystemBroadcast: actionPowerState: " + intent);
    }

    private void injectDependencies(Context context) {
        SystemBroadcastReceiverInjectorImpl.SystemBroadcastReceiverInjectorBuilder builder = SystemBroadcastReceiverInjectorImpl.builder();
        SwyxApplication application = (SwyxApplication) context.getApplicationContext();
        builder.setAppComponent(application.getAppComponent());
        builder.build().injectReceiver(this);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        injectDependencies(context);
        logger.debug("onReceive action:" + intent.getAction());
        // A null action becomes an empty string, so the equals calls cannot throw, and it falls
        // through to the unhandled branch.
        String action = intent.getAction() == null ? "" : intent.getAction();
        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            startService(context, intent);
            // Boot returns early; every other action goes through the checks below.
            return;
        }
        // This check is separate from the else-if chain below. An idle-mode action therefore also
        // reaches that chain's final branch and is logged as unhandled.
        if (action.equals(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED)) {
            handleIdle(context, intent);
        }
        if (action.equals("com.tallerex.mobile2019.ALARM") ||
                action.equals("com.tallerex.mobile2019.ALARM_DAILY_WAKE")) {
            handleAlarm(context, intent);
        } else if (action.equals(Intent.ACTION_POWER_CONNECTED) ||
                action.equals(Intent.ACTION_POWER_DISCONNECTED)) {
            handlePowerState(intent);
        } else if (action.equals(Intent.ACTION_BATTERY_LOW) ||
                action.equals(Intent.ACTION_BATTERY_OKAY)) {
            handlePowerState(intent);
        } else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED) ||
                action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (ignoreFirstConnectivity) {
                logger.debug("Ignoring CONNECTIVITY_ACTION first time");
                ignoreFirstConnectivity = false;
            } else {
                logger.debug("CONNECTIVITY_ACTION");
                handleConnectivity(context, intent);
            }
        } else if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            handleHeadset(intent);
        } else if (action.equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            // Prefers result data set by an earlier receiver of the ordered broadcast and falls
            // back to the dialled-number extra; the number is only logged.
            String resultData = getResultData();
            if (resultData == null) {
                resultData = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
            }
            logger.debug("New outgoing call # " + intent + " " + resultData);
            // outgoing calls are only logged
            if (resultData != null && resultData.length() == 0) {
            }
        } else {
            logger.debug("Unhandled broadcast: " + intent);
        }
    }

    /**
     * Builds a new intent for SwyxService that carries the original action and, if present, its
     * extras. From Android O, startForegroundService is used, which requires the service to call
     * startForeground soon after it starts.
     */
    private void startService(Context context, Intent intent) {
        Intent serviceIntent = new Intent(context, SwyxService.class);
        serviceIntent.setAction(intent.getAction());
        if (intent.getExtras() != null) {
            serviceIntent.putExtras(intent.getExtras());
        }
        logger.debug("Starting/Recreating Service");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
    }

    /**
     * Only the action is forwarded, not the alarm's extras. The daily wake-up is rescheduled
     * before the service is started.
     */
    private void wakeAndStartService(Context context, String action) {
        Intent serviceIntent = new Intent(context, SwyxService.class);
        serviceIntent.setAction(action);
        logger.debug("Starting/Recreating Wakeup Service");
        SipAlarmScheduler.scheduleDailyWakeUp(context);
        startService(context, serviceIntent);
    }


    /**
     * The state extra is 1 when a headset is plugged in and 0 when unplugged. A missing extra
     * defaults to 0 and so stops wired audio, and any other value is ignored.
     */
    private void handleHeadset(Intent intent) {
        int state = intent.getIntExtra("state", 0);
        if (state == 1) {
            headsetStateHandler.startWiredAudio();
        } else if (state == 0) {
            // Headset is disconnected
            headsetStateHandler.stopWiredAudio();
        }
    }
}
