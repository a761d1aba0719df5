/*
 * Holds a proximity wake lock, which turns the screen off, while the chooser runs in redirect-call
 * or add-to-call mode. initialize must run first, because it gets the lock, the sensor and the
 * mode. resume registers for sensor readings only in those two modes. pause unregisters and
 * releases the lock, and each reading takes the lock if it isn't held.
 */
package com.tallerex.mobile2019.favorites3;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;

import com.tallerex.mobile2019.activities.FavoriteChooseActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.ContactSelectionMode;
import com.tallerex.mobile2019.views2.FavoriteChooseView;

/**
 * Turns the screen off via a proximity wake lock while a call is redirected or extended.
 */
public class ProximitySensorListener implements SensorEventListener {

	private static final AppLog logger = AppLog.forClass(ProximitySensorListener.class);

	private final Activity activity;
	private SensorManager sensorManager = null;
	private Sensor proximitySensor = null;
	private WakeLock inCallDimWakeLock = null;
	private ContactSelectionMode mode;

	public ProximitySensorListener(Activity activity) {
		this.activity = activity;
	}

	private void registerProximitySensor() {
		// mode must already be set by initialize; with a null mode, this equals call would throw.
		if (mode.equals(ContactSelectionMode.REDIRECT_CALL_TO) || mode.equals(ContactSelectionMode.ADD_TO_CALL)) {
			logger.debug("registerProximitySensorListener()");
			sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	public void initialize(FavoriteChooseView view, Bundle savedState) {
		PowerManager pm = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
		inCallDimWakeLock = pm != null
				? pm.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, FavoriteChooseActivity.class.getName() + ":DIMLOCK")
				: null;

		sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);

		proximitySensor = sensorManager != null ? sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY) : null;
		ContactSelectionMode undefined = ContactSelectionMode.UNDEFINED;
		mode = undefined;
		// Mode starts as UNDEFINED, and the intent's PARAM_MODE code overrides it. A saved
		// bundle's code overrides both, so a recreated chooser keeps its earlier mode.
		if (activity.getIntent() != null) {
			mode = ContactSelectionMode.fromCode(activity.getIntent().getIntExtra("PARAM_MODE", undefined.getCode()));
		}
		if (savedState != null) {
			mode = ContactSelectionMode.fromCode(savedState.getInt("PARAM_MODE", undefined.getCode()));
		}
	}

	public void pause(FavoriteChooseView view) {
		try {
			// A null manager or sensor makes this throw; the exception is logged and the lock is
			// still released below.
			sensorManager.unregisterListener(this, proximitySensor);
		} catch (Exception e) {
			logger.errorWithThrowable("Error ", e);
		}
		if (inCallDimWakeLock != null && inCallDimWakeLock.isHeld()) {
			inCallDimWakeLock.release();
		}
	}

	public void resume(FavoriteChooseView view) {
		registerProximitySensor();
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@SuppressLint("Wakelock")
	@Override
	public void onSensorChanged(SensorEvent event) {
		logger.debug("screen onSensorChanged()");

		// The lock is acquired without a timeout and stays held until pause releases it. The
		// isHeld check stops repeated readings from acquiring it again.
		if (!inCallDimWakeLock.isHeld()) {
			logger.debug("onSensorChanged() : inCallDimWakelock.acquire()");
			inCallDimWakeLock.acquire();
		}
	}

}
