/*
 * Injects PrivacyFragment's dependencies by assigning its package-visible fields directly: the
 * host activity, the AppSettings stored as session, and the brand logo provider.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;

import com.tallerex.mobile2019.device.BrandLogoProvider;
import com.tallerex.mobile2019.contacts.util.AppSettings;

public final class PrivacyFragmentBinder {
  public static void setActivity(PrivacyFragment target, Activity value) {
    target.activity = value;
  }

  public static void setSession(PrivacyFragment target, AppSettings value) {
    target.session = value;
  }

  public static void setLogoProvider(PrivacyFragment target, BrandLogoProvider value) {
    target.logoProvider = value;
  }
}
