/*
 * Static setters that assign the three package-private dependency fields of a
 * SystemBroadcastReceiver from outside its constructor. Each setter writes exactly one field,
 * replaces its current value and does no null check.
 */
package com.tallerex.mobile2019.receiver;

import com.tallerex.mobile2019.device.AudioRouteManager;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.call.repository.PresenceService;

public final class SystemBroadcastInjector {


    public static void setNetworkMonitor(SystemBroadcastReceiver systemBroadcastReceiver, PresenceService networkMonitor) {
        systemBroadcastReceiver.networkMonitor = networkMonitor;
    }

    public static void setHeadsetStateHandler(SystemBroadcastReceiver systemBroadcastReceiver, AudioRouteManager headsetStateHandler) {
        systemBroadcastReceiver.headsetStateHandler = headsetStateHandler;
    }

    public static void setServiceScheduler(SystemBroadcastReceiver systemBroadcastReceiver, AppSettings serviceScheduler) {
        systemBroadcastReceiver.serviceScheduler = serviceScheduler;
    }


}
