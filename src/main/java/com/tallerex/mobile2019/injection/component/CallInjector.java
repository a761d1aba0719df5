/*
 * Declares the injection entry points that fill a call fragment and a call activity with their
 * dependencies.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.CallActivity;
import com.tallerex.mobile2019.fragments.CallFragment;

public interface CallInjector {
  void injectCallFragment(CallFragment fragment);

  void injectCallActivity(CallActivity activity);
}
