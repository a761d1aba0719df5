/*
 * Turns phone-state broadcasts into call-state change events for internal subscribers. The
 * constructor registers a receiver for the PHONE_STATE action on the given context; each
 * broadcast's EXTRA_STATE string is mapped to a TelephonyManager CALL_STATE value and compared
 * with the last state seen. Only transitions are reported, as the pair previous and current, and
 * only to internal subscribers since notifyObservers does nothing.
 */
package io.summa.coligo.grid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

public class PhoneStateManager extends BaseManager<PhoneStateManager.PhoneStateListener,
		PhoneStateManager.PhoneStateEvent> {

	private static final String TAG = PhoneStateManager.class.getSimpleName();

	/**
	 * Per instance, so each manager tracks its own transitions. Because it starts at idle, a
	 * first idle broadcast produces no event.
	 */
	private int lastState = TelephonyManager.CALL_STATE_IDLE;

	public PhoneStateManager(Context context) {
		BroadcastReceiver phoneStateReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				onStateReceived(context, intent);
			}
		};
		context.registerReceiver(phoneStateReceiver, new IntentFilter("android.intent.action.PHONE_STATE"));
	}

	private void onStateReceived(Context context, Intent intent) {
		Log.d(TAG, "onReceive() called with: context = [" + context + "], intent = [" + intent + "]");
		// Broadcasts without extras or without a state string are dropped and leave lastState
		// unchanged.
		if (intent == null || intent.getExtras() == null)
			return;

		String phoneState = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
		if (TextUtils.isEmpty(phoneState))
			return;

		// A state string matching none of the three constants falls back to idle, so it can still
		// report a transition to idle.
		int state = TelephonyManager.CALL_STATE_IDLE;
		if (phoneState.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			Log.d(TAG, "onReceive() called with: state = [ TelephonyManager.EXTRA_STATE_IDLE");
			state = TelephonyManager.CALL_STATE_IDLE;
		} else if (phoneState.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			Log.d(TAG, "onReceive() called with: state = [ TelephonyManager.EXTRA_STATE_OFFHOOK ]");
			state = TelephonyManager.CALL_STATE_OFFHOOK;
		} else if (phoneState.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			Log.d(TAG, "onReceive() called with: state = [ TelephonyManager.EXTRA_STATE_RINGING ]");
			state = TelephonyManager.CALL_STATE_RINGING;
		}

		// Repeated broadcasts of the same state are dropped; for example ringing, ringing, offhook
		// gives (IDLE, RINGING) then (RINGING, OFFHOOK).
		if (state == lastState)
			return;

		notifyInternalObservers(PhoneStateEvent.PHONE_STATE_EVENT, lastState, state);
		// Updated after notifying, so listeners receive the previous value as their first
		// argument.
		lastState = state;
	}

	@Override
	public void notifyInternalObservers(PhoneStateEvent event, Object... args) {
		Log.d(TAG, "notifyInternalObservers() called");
		for (PhoneStateListener subscriber : mSubscriberInternalList) {

			switch (event) {
				case PHONE_STATE_EVENT:
					// args must hold two boxed ints in the order previous, current, as
					// onStateReceived supplies them.
					subscriber.onPhoneStateChanged((int) args[0], (int) args[1]);
					break;

				default:
			}
		}
	}

	@Override
	protected void notifyObservers(PhoneStateEvent event, Object... args) {
		// do nothing
	}

	protected enum PhoneStateEvent {
		PHONE_STATE_EVENT
	}

	public interface PhoneStateListener {
		void onPhoneStateChanged(int lastState, int currentState);
	}
}
