/*
 * Declares the two injection entry points, one for the version-info activity and one for its
 * fragment.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.VersionInfoActivity;
import com.tallerex.mobile2019.fragments.VersionInfoFragment;

public interface VersionInfoInjector {
  void injectActivity(VersionInfoActivity activity);
  void injectFragment(VersionInfoFragment fragment);
}
