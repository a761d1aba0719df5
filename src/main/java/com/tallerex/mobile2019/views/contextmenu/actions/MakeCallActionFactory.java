package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import d.a.b_2;

public final class MakeCallActionFactory implements b_2<MakeCallAction> {
  /**
   * Creates the action without a call controller; inject one before executing.
   */
  public static MakeCallAction newInstance(Activity provideActionContext) {
    return new MakeCallAction(provideActionContext);
  }
}
