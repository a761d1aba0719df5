/*
 * Schedules one-shot wake-up broadcasts to SystemBroadcastReceiver through a static AlarmManager:
 * a SIP alarm after a caller-given delay, and a wake-up three hours ahead. Each PendingIntent is
 * created once and reused, and each schedule call cancels the pending alarm for its intent first,
 * so at most one of each is pending. The next schedule call reacquires the manager after
 * cancelSipAlarm clears it.
 */
package com.tallerex.mobile2019.device;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.receiver.SystemBroadcastReceiver;

import java.util.Date;
import java.util.concurrent.TimeUnit;

public class SipAlarmScheduler {

    private static final AppLog log = AppLog.forClass(SipAlarmScheduler.class);

    private static PendingIntent sipAlarmIntent = null;
    private static PendingIntent dailyWakeIntent = null;
    private static AlarmManager alarmManager = null;

    public static void cancelSipAlarm() {

        // Only the SIP alarm is cancelled; a pending daily wake-up stays set even though the
        // manager reference is cleared.
        if (alarmManager != null && sipAlarmIntent != null) {

            log.debug("---> terminate cancel alarms");
            alarmManager.cancel(sipAlarmIntent);
            sipAlarmIntent = null;
            alarmManager = null;

        } else {
            log.debug("alarm manager already destroyed");
        }
    }

    public static void scheduleSipAlarm(Context context, long timeoutInMilliseconds) {

        PendingIntent alarmIntent;

        Date now = new Date();
        log.debug("setSipAlarm() " + now + " Next alarm to " + (new Date(System.currentTimeMillis() + timeoutInMilliseconds)));

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        if (sipAlarmIntent == null) {
            Intent intent = new Intent(context, SystemBroadcastReceiver.class);
            intent.setAction("com.tallerex.mobile2019.ALARM");
            // The request code and action both differ from the daily intent's, so the two alarms
            // never replace each other.
            sipAlarmIntent = PendingIntent.getBroadcast(context, 3623, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // Uses boot-relative time to match ELAPSED_REALTIME_WAKEUP, so wall-clock changes do not
        // shift it; for example, a timeout of 30000 fires 30 seconds from now.
        long timeToRefresh = SystemClock.elapsedRealtime() +
                timeoutInMilliseconds;

        alarmManager.cancel(sipAlarmIntent);

        alarmIntent = sipAlarmIntent;
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, timeToRefresh, alarmIntent);
    }

    public static void scheduleDailyWakeUp(Context context) {

        if (alarmManager == null) {
            alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        }

        if (dailyWakeIntent == null) {
            Intent intent = new Intent(context, SystemBroadcastReceiver.class);
            intent.setAction("com.tallerex.mobile2019.ALARM_DAILY_WAKE");
            dailyWakeIntent = PendingIntent.getBroadcast(context, 3624, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        }

        // 180 minutes is 10,800,000 ms, added to wall-clock time to match RTC_WAKEUP below, so
        // changing the system time moves this alarm.
        long timeoutInMilliseconds = TimeUnit.MINUTES.toMillis(180);
        long timeToRefresh = System.currentTimeMillis() +
                timeoutInMilliseconds;

        Date now = new Date();
        log.debug("setWakeUpAlarm() " + now + " Next alarm to " + (new Date(System.currentTimeMillis() + timeoutInMilliseconds)));

        alarmManager.cancel(dailyWakeIntent);
        alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeToRefresh, dailyWakeIntent);
    }
}
