/*
 * Builds a ContactNavigator around the Activity given at construction and exposes that navigator
 * as the ContactRouter. provideContactNavigator makes a new navigator on every call, while
 * provideContactRouter returns its argument unchanged.
 */
package com.tallerex.mobile2019.di.factory;

import android.app.Activity;
import com.tallerex.mobile2019.navigation.ContactNavigator;
import com.tallerex.mobile2019.navigation.ContactRouter;

public class ContactNavigationModule {
    private final Activity activity;

    public ContactNavigationModule(Activity activity) {
        this.activity = activity;
    }

    public ContactNavigator provideContactNavigator() {
        return new ContactNavigator(activity);
    }

    public ContactRouter provideContactRouter(ContactNavigator contactNavigator) {
        return contactNavigator;
    }
}
