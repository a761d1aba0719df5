/*
 * Contract for injecting dependencies into the terms and conditions activity and its fragment, one
 * method for each.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.TermsAndConditionsActivity;
import com.tallerex.mobile2019.fragments.TermsAndConditionsFragment;

public interface TermsInjector {
  void injectActivity(TermsAndConditionsActivity termsAndConditionsActivity);

  void injectFragment(TermsAndConditionsFragment termsAndConditionsFragment);
}
