/*
 * Declares two injection methods for the contact details screen: one fills the fragment, the other
 * the activity.
 */
package com.tallerex.mobile2019.injection.component;

import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.fragments.ContactDetailsFragment;

public interface ContactDetailsInjector {
    void injectContactDetailsFragment(ContactDetailsFragment fragment);
    void injectContactDetailsActivity(ContactDetailsActivity activity);
}
