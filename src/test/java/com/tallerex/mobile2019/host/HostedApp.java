package com.tallerex.mobile2019.host;

import com.tallerex.mobile2019.activities.SwyxApplication;

/**
 * The manifest's Application on a device whose stand-in servers run and whose chat server settings
 * point at them before the app starts (the app reads those settings once, when it is created).
 */
public class HostedApp extends SwyxApplication {

    @Override
    public void onCreate() {
        try {
            StandIns.start(this);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        AndroidHost.playsSounds();
        super.onCreate();
    }
}
