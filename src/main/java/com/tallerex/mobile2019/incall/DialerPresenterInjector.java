/*
 * Sets DialerPresenter's package-private navigator and preferences fields, which the constructor
 * leaves null. This class must stay in the same package to reach them.
 */
package com.tallerex.mobile2019.incall;

import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.device.CallDialer;

public final class DialerPresenterInjector {
    public static void setNavigator(DialerPresenter instance, CallDialer navigator){
        instance.navigator = navigator;
    }
    public static void setPreferences(DialerPresenter instance, AppSettings preferences){
        instance.preferences = preferences;
    }
}
