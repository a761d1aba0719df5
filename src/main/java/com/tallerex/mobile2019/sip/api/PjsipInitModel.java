package com.tallerex.mobile2019.sip.api;

/**
 * Values handed to the native SIP stack on init: the app version for the user agent, the device
 * name (the display language is passed here), and the local IP and MAC addresses.
 */
public class PjsipInitModel {
    public final String appVersion;
    public final String deviceName;
    public final String ipAddress;
    public final String macAddress;

    public PjsipInitModel(String appVersion, String deviceName, String ipAddress, String macAddress) {
        this.appVersion = appVersion;
        this.deviceName = deviceName;
        this.ipAddress = ipAddress;
        this.macAddress = macAddress;
    }
}
