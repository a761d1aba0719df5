/*
 * Writes VersionInfoFragment's activity and brandingProvider fields directly; setModel is the
 * setter that stores the BrandLogoProvider.
 */
package com.tallerex.mobile2019.fragments;

import android.app.Activity;

import com.tallerex.mobile2019.device.BrandLogoProvider;

public final class VersionInfoFragmentBinder {
  public static void setActivity(VersionInfoFragment target, Activity value) {
    target.activity = value;
  }

  public static void setModel(VersionInfoFragment target, BrandLogoProvider value) {
    target.brandingProvider = value;
  }
}
