/*
 * Static setter that writes a ProximitySensorController into a DialpadActivity's presenter field,
 * unchecked.
 */
package com.tallerex.mobile2019.activities;

import com.tallerex.mobile2019.incall.ProximitySensorController;

public final class DialpadActivityInjector {

    public static void setPresenter(DialpadActivity target, ProximitySensorController presenter) {
        target.presenter = presenter;
    }
}
