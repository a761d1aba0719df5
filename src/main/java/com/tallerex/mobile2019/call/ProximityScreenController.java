/*
 * Reads the contact chooser's list mode from the launching intent or from saved state. In
 * add-to-call and redirect modes it listens to the proximity sensor, so a proximity screen-off
 * wake lock is taken once an event arrives. init must run before onResume, because it creates the
 * wake lock and looks up the sensor manager and sensor that registerProximityListener uses.
 * unregisterProximityListener stops listening and releases the lock if it is held, and saveState
 * writes the mode under the same key that init reads.
 */
package com.tallerex.mobile2019.call;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;

import com.tallerex.mobile2019.activities.ContactChooseActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.ContactsListMode;
import com.tallerex.mobile2019.views2.ContactChooseView;

public class ProximityScreenController implements SensorEventListener {

    private static final AppLog log = AppLog.forClass(ProximityScreenController.class);

    private SensorManager sensorManager = null;
    private Sensor proximitySensor = null;

    private PowerManager.WakeLock wakeLock = null;

    ContactsListMode callMode;
    private final Activity activity;

    public ProximityScreenController(Activity activity) {
        this.activity = activity;
        callMode = ContactsListMode.UNDEFINED;
    }

    private void registerProximityListener() {
        // Listening starts only in the two call-related modes; the UNDEFINED default and all other
        // modes never register.
        if (callMode.equals(ContactsListMode.REDIRECT_CALL_TO) || callMode.equals(ContactsListMode.ADD_TO_CALL)) {
            log.debug("registerProximitySensorListener()");

            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void checkFinishing() {
        if (activity.isFinishing())
        {
            //TODO: Check what to do????
        }
    }

    public void unregisterProximityListener() {
        // Exceptions from unregistering, such as when init never set sensorManager, are logged
        // rather than thrown, so the lock release below still runs.
        try {
            sensorManager.unregisterListener(this, proximitySensor);
        } catch (Exception e) {
            log.errorWithThrowable("Error ", e);
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    public void saveState(Bundle outState) {
        // Uses the same key as the intent extra, so init restores the mode through the same lookup
        // name.
        outState.putSerializable ( "paramMode", callMode );
    }

    public void init(ContactChooseView detailView, Bundle savedInstanceState) {
        callMode = ContactsListMode.UNDEFINED;

        if (activity.getIntent() != null) {
            ContactsListMode intentMode = (ContactsListMode) activity.getIntent().getSerializableExtra("paramMode") ;
            if (intentMode != null) {
                callMode = intentMode;
            }
        }

        // Saved state wins over the intent: the intent supplies the mode on first creation, and
        // the bundle supplies it after re-creation.
        if (savedInstanceState != null) {
            callMode = (ContactsListMode)  savedInstanceState.getSerializable("paramMode");
        }

        // The chooser is shown only on first creation; after re-creation it is not shown again
        // here.
        if (savedInstanceState == null) {
            detailView.showContactChooser(callMode);
        }

        // Initialize the WakeLock instance
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);

        // No wake lock is created when the power service is missing; the tag is the chooser
        // activity's class name plus a suffix.
        wakeLock =
                powerManager != null ?
                        powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK,
                                ContactChooseActivity.class.getName() + ":DIMLOCK") :
                        null;

        sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        proximitySensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;

        detailView.initViews();
    }

    public void onResume(ContactChooseView detailView) {
        detailView.hideSoftKeyboard();
        detailView.loadBrandImage();

        registerProximityListener();
    }

    @SuppressLint("Wakelock")
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        log.debug("screen onSensorChanged()");

        // Any sensor event takes the lock if it is not already held; the release happens only in
        // unregisterProximityListener.
        if (!wakeLock.isHeld()) {
            log.debug("onSensorChanged() : inCallDimmWakelock.acquire()");
            wakeLock.acquire();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
