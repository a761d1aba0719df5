/*
 * Declares injection entry points that fill the dependencies of the given settings fragment and
 * settings activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.SettingsActivity;
import com.tallerex.mobile2019.fragments.SettingsFragment;

public interface SettingsInjector {
  void injectFragment(SettingsFragment fragment);
  
  void injectActivity(SettingsActivity activity);
}
