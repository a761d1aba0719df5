/*
 * Sets the CallDialer that a MakeCallAction dials through by filling its package-visible field.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import com.tallerex.mobile2019.device.CallDialer;

public final class MakeCallActionInjector {
  public static void injectCallController(MakeCallAction instance, CallDialer callDialer) {
    instance.callController = callDialer;
  }
}
