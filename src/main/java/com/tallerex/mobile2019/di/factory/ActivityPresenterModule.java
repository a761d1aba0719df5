/*
 * Supplies objects tied to one Activity: each provide call builds a new ContactNavigator or
 * ProximityScreenController around the activity given to the constructor, and bindContactRouter
 * hands the navigator back typed as its ContactRouter interface.
 */
package com.tallerex.mobile2019.di.factory;

import android.app.Activity;
import com.tallerex.mobile2019.call.ProximityScreenController;
import com.tallerex.mobile2019.navigation.ContactNavigator;
import com.tallerex.mobile2019.navigation.ContactRouter;

public class ActivityPresenterModule {

    private final Activity activity;

    public ActivityPresenterModule(final Activity activity) {
        this.activity = activity;
    }

    public ContactNavigator provideContactNavigator() {
        return new ContactNavigator(activity);
    }

    public ProximityScreenController provideProximityScreenController() {
        return new ProximityScreenController(activity);
    }

    public ContactRouter bindContactRouter(final ContactNavigator navigator) {
        return navigator;
    }

}
