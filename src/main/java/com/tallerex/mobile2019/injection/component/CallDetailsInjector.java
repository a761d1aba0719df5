/*
 * Declares the injection entry points that fill a call-details fragment and a call-details
 * activity with their dependencies.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.CallDetailsActivity;
import com.tallerex.mobile2019.fragments.CallDetailsFragment;

public interface CallDetailsInjector {
  void injectCallDetailsFragment(CallDetailsFragment fragment);

  void injectCallDetailsActivity(CallDetailsActivity activity);
}
