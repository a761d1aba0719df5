package com.tallerex.mobile2019.service;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.host.AndroidHost;

/** The manifest's Application on a device where the user granted the app's permissions earlier. */
public class PhonePermittedApp extends SwyxApplication {

    @Override
    public void onCreate() {
        AndroidHost.grantUserPermissions();
        super.onCreate();
    }
}
