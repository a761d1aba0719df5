/*
 * Creates a CallOptionsAction; its call controller must still be set through
 * CallOptionsActionInjector before use.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import com.tallerex.mobile2019.contacts.util.AppSettings;


public final class CallOptionsActionFactory {
  public static CallOptionsAction create(Activity provideActionContext, AppSettings appSettings) {
    return new CallOptionsAction(provideActionContext, appSettings);
  }
}
