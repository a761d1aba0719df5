/*
 * Gives CallDetailsFragment its Activity by writing the package-visible activity field directly.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;

public final class CallDetailsFragmentInjector {
    public static void injectActivity(final CallDetailsFragment target, final Activity activity) {
        target.activity = activity;
    }
}
