/*
 * Creates a MakeCallAction for the given activity; the dialer is injected separately.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;


public final class MakeCallActionFactory {
  public static MakeCallAction create(Activity provideActionContext) {
    return new MakeCallAction(provideActionContext);
  }
}
