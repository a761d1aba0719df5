/*
 * Injects TermsAndConditionsFragment's dependencies by direct field writes. The setter names do
 * not match their fields: setPresenter stores the AppSettings in dataStore, and setModel stores
 * the BrandLogoProvider in brandingProvider.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;

import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;

public final class TermsAndConditionsFragmentBinder {
  public static void setActivity(TermsAndConditionsFragment target, Activity value) {
    target.activity = value;
  }

  public static void setPresenter(TermsAndConditionsFragment target, AppSettings value) {
    target.dataStore = value;
  }

  public static void setModel(TermsAndConditionsFragment target, BrandLogoProvider value) {
    target.brandingProvider = value;
  }
}
