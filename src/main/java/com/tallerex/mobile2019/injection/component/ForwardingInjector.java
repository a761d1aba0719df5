/*
 * Contract for injecting dependencies into a forwarding fragment and its activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ForwardingActivity;
import com.tallerex.mobile2019.fragments.ForwardingFragment;

public interface ForwardingInjector {
    void injectFragment(ForwardingFragment fragment);

    void injectActivity(ForwardingActivity activity);
}
