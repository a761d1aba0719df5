/*
 * Static setters that fill SwyxBaseActivity's package-visible dependency fields, one field per
 * call. sessionStore and callManager must be set before the activity's onCreate, which reads both.
 * brandLogoProvider must be set before loadAvatar, and accountSettings before a confirmed link
 * import.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.call.repository.CallRepository;
import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.device.BrandLogoProvider;

public final class ActivityCallManagerInjector {
    public static void setCallManager(SwyxBaseActivity injectObject,
                                      CallRepository callManager) {
        injectObject.callManager = callManager;
    }
    public static void setAccountSettings(SwyxBaseActivity injectObject,
                                          PresenceService accountSettings) {
        injectObject.accountSettings = accountSettings;
    }
    public static void setBrandLogoProvider(SwyxBaseActivity injectObject,
                                          BrandLogoProvider brandLogoProvider) {
        injectObject.brandLogoProvider = brandLogoProvider;
    }
    /**
     * contactStore and sessionStore share the AppSettings type, so passing one instance to the
     * other's setter still compiles.
     */
    public static void setContactStore(SwyxBaseActivity injectObject,
                                       AppSettings contactStore) {
        injectObject.contactStore = contactStore;
    }

    public static void setSessionStore(SwyxBaseActivity injectObject,
                                       AppSettings sessionStore) {
        injectObject.sessionStore = sessionStore;
    }

}
