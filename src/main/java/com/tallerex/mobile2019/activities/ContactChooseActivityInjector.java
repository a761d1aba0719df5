/*
 * Static setter that writes a ProximityScreenController into a ContactChooseActivity's presenter
 * field, without any null check.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.call.ProximityScreenController;

public final class ContactChooseActivityInjector {

    public static void setPresenter(ContactChooseActivity target,
            ProximityScreenController presenter) {
        target.presenter = presenter;
    }
}
