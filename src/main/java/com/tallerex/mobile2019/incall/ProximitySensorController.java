/*
 * Turns the screen off during certain call modes, using a PROXIMITY_SCREEN_OFF_WAKE_LOCK, while
 * something is near the proximity sensor. onCreate must run first: it gets the wake lock, the
 * sensor manager and the sensor, and reads the call mode from the intent, which saved state then
 * overrides. onResume registers for sensor updates only in redirect, add-to-call or send-tones
 * mode. onSensorChanged acquires the lock when a reading is below the sensor's maximum range and
 * releases it otherwise, and onPause unregisters and releases any held lock.
 */
package com.tallerex.mobile2019.incall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.ContactCallAction;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.views2.PlainView;

public class ProximitySensorController implements SensorEventListener {
    private static final AppLog logger = AppLog.forClass(ProximitySensorController.class);

    private final Activity activity;

    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;
    private PowerManager.WakeLock wakeLock = null;
    /**
     * Set in onCreate, which must therefore run before onResume reads it.
     */
    private ContactCallAction callMode;

    public ProximitySensorController(Activity activity) {
        this.activity = activity;
    }

    private void registerProximityListener() {
        // Other modes, including UNDEFINED, never register, so onSensorChanged is reached only in
        // these three modes.
        if (callMode.equals(ContactCallAction.REDIRECT_CALL) ||
                callMode.equals(ContactCallAction.ADD_TO_CALL) ||
                callMode.equals(ContactCallAction.SEND_TONES)) {
            logger.debug("registerProximitySensorListener()");
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    // -------------------------------
    //
    // Activity life cycle management
    //
    // -------------------------------
    public void onCreate(PlainView view, Bundle bundle) {
        PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // The lock tag is the class name plus ":DIMLOCK"; wakeLock stays null when no PowerManager
        // is available.
        wakeLock = pm != null ? pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, ProximitySensorController.class.getName() + ":DIMLOCK") : null;

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        // proximitySensor stays null when there is no SensorManager.
        proximitySensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;

        callMode = ContactCallAction.UNDEFINED;
        // The intent extra replaces the UNDEFINED default, and a non-null saved bundle replaces
        // both, so a recreated activity keeps its saved mode; both lookups fall back to
        // ContactSelectionMode.UNDEFINED's code.
        if (activity.getIntent() != null) {
            callMode = ContactCallAction.fromCode(activity.getIntent().getIntExtra("PARAM_MODE", ContactSelectionMode.UNDEFINED.getCode()));
        }

        if (bundle != null) {
            callMode = ContactCallAction.fromCode(bundle.getInt("PARAM_MODE", ContactSelectionMode.UNDEFINED.getCode()));
        }
    }

    public void onPause(PlainView view) {
        // Exceptions from unregistering, such as one from a null sensorManager, are logged so the
        // wake lock release below still runs.
        try {
            sensorManager.unregisterListener(this, proximitySensor);
        } catch (Exception e) {
            logger.errorWithThrowable("Error ", e);
        }
        // Releasing here stops the screen-off lock from outliving the paused screen, and the
        // isHeld check avoids releasing a lock that is not held.
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void onResume(PlainView view) {
        registerProximityListener();
    }

    @Override
    @SuppressLint("Wakelock")
    public void onSensorChanged(SensorEvent event) {
        logger.debug("screen onSensorChanged()");

        // Readings below the maximum range count as near. For example, with a 5.0 maximum, 0.0
        // acquires the lock and 5.0 releases it; the isHeld checks keep acquire and release
        // paired.
        if (event.values[0] < proximitySensor.getMaximumRange()) {
            if (!wakeLock.isHeld()) {
                logger.debug("onSensorChanged() : inCallDimWakelock.acquire()");
                wakeLock.acquire();
            }
        } else if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
