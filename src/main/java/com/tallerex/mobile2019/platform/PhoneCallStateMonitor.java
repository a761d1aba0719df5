/*
 * Tracks whether the phone has an active call and exposes it both as a polled flag and as an Rx
 * stream. The constructor registers a listener right away. On Android 12 (API S) and later this is
 * a TelephonyCallback on a single-thread executor, registered only if READ_PHONE_STATE is granted.
 * Older versions use a PhoneStateListener instead. Both inner listeners map OFFHOOK to true and
 * IDLE to false, and push the value to the subject and the flag.
 */
package com.tallerex.mobile2019.platform;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyCallback;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.call.repository.SyncStatus;

import java.util.concurrent.Executors;

import rx.Observable;
import rx.subjects.PublishSubject;

public class PhoneCallStateMonitor implements SyncStatus {

  private static final AppLog LOG = AppLog.forClass(PhoneCallStateMonitor.class);

  private final TelephonyManager telephonyManager;
  private final LegacyCallStateListener legacyListener;
  /**
   * A PublishSubject replays nothing, so subscribers see only changes made after they subscribe;
   * use isRunning for the current value.
   */
  private final PublishSubject<Boolean> callStateSubject = PublishSubject.create();
  private final TelephonyCallStateCallback telephonyCallback;
  /**
   * Volatile because the listener callbacks write it on their own thread while other threads read
   * it; it stays false until the first callback.
   */
  private volatile boolean inCall = false;

  public PhoneCallStateMonitor(Context context) {
    // NOTE: Telephony call back for Android 12+, needs permission READ_PHONE_STATE
    this.telephonyCallback =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
            ? new TelephonyCallStateCallback()
            : null;
    this.legacyListener =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S ? new LegacyCallStateListener() : null;
    this.telephonyManager =
        (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      int permission =
          ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE);
      // Without the permission no callback is registered, so the flag stays false and the stream
      // never emits.
      if (permission == PackageManager.PERMISSION_GRANTED) {
        this.telephonyManager.registerTelephonyCallback(
            Executors.newSingleThreadExecutor(), this.telephonyCallback);
      }
    } else {
      this.telephonyManager.listen(this.legacyListener, PhoneStateListener.LISTEN_CALL_STATE);
    }
  }

  @Override
  public void start() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      this.telephonyManager.unregisterTelephonyCallback(this.telephonyCallback);
    } else {
      this.telephonyManager.listen(this.legacyListener, PhoneStateListener.LISTEN_NONE);
    }
  }

  @Override
  public boolean isRunning() {
    return inCall;
  }

  @Override
  public Observable<Boolean> observeStatus() {
    return callStateSubject.asObservable();
  }

  private class LegacyCallStateListener extends PhoneStateListener {
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
      LOG.debug("onCallStateChanged: state: " + state + " incomingNumber: " + incomingNumber);
      // CALL_STATE_RINGING and any other state fall through, so ringing neither emits nor changes
      // the flag.
      switch (state) {
        case TelephonyManager.CALL_STATE_OFFHOOK:
          // active call
          callStateSubject.onNext(true);
          inCall = true;
          break;
        case TelephonyManager.CALL_STATE_IDLE:
          // idle
          callStateSubject.onNext(false);
          inCall = false;
          break;
      }
    }
  }

  private class TelephonyCallStateCallback extends TelephonyCallback
      implements TelephonyCallback.CallStateListener {
    @Override
    public void onCallStateChanged(int state) {
      LOG.debug("onCallStateChanged: state: " + state);
      // Same mapping as the legacy listener; the two must be changed together.
      switch (state) {
        case TelephonyManager.CALL_STATE_OFFHOOK:
          // active call
          callStateSubject.onNext(true);
          inCall = true;
          break;
        case TelephonyManager.CALL_STATE_IDLE:
          // idle
          callStateSubject.onNext(false);
          inCall = false;
          break;
      }
    }
  }
}
