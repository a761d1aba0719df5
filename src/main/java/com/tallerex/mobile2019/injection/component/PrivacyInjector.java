/*
 * Contract for injecting dependencies into the privacy fragment and the privacy activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.PrivacyActivity;
import com.tallerex.mobile2019.fragments.PrivacyFragment;

public interface PrivacyInjector {
    void injectFragment(PrivacyFragment fragment);

    void injectActivity(PrivacyActivity activity);
}
