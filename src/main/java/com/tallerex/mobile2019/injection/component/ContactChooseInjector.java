/*
 * Declares injection entry points for the contact choosing screen, one for its activity and one
 * for its fragment.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ContactChooseActivity;
import com.tallerex.mobile2019.fragments.ContactChooseFragment;

public interface ContactChooseInjector {
    void injectContactChooseActivity(ContactChooseActivity activity);

    void injectContactChooseFragment(ContactChooseFragment fragment);
}
