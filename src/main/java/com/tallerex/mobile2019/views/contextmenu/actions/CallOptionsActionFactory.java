package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import com.tallerex.mobile2019.contacts.util.AppSettings;

import d.a.b_2;

public final class CallOptionsActionFactory implements b_2<CallOptionsAction> {
  /**
   * Creates the action without a call controller; inject one before executing.
   */
  public static CallOptionsAction newInstance(Activity provideActionContext, AppSettings appSettings) {
    return new CallOptionsAction(provideActionContext, appSettings);
  }
}
