/*
 * Declares injection methods for the dialpad screen, one taking its fragment and one taking its
 * activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.DialpadActivity;
import com.tallerex.mobile2019.fragments.DialpadFragment;

public interface DialpadInjector {

    void injectDialpadFragment(DialpadFragment fragment);
    void injectDialpadActivity(DialpadActivity activity);
}
