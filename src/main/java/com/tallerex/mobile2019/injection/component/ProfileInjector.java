/*
 * Declares injection entry points that fill the dependencies of the given profile fragment and
 * profile activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ProfileActivity;
import com.tallerex.mobile2019.fragments.ProfileFragment;

public interface ProfileInjector {
  void injectFragment(ProfileFragment fragment);
  
  void injectActivity(ProfileActivity activity);
}
