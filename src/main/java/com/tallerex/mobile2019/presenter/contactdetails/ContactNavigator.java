/*
 * Opens the contact details screen for a chosen contact. The constructor keeps the hosting
 * activity and creates one details launcher that every later call reuses. Each navigate call logs
 * the contact's internal id, then hands that id, the activity and the requested display mode to
 * the launcher.
 */
package com.tallerex.mobile2019.presenter.contactdetails;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactDetailsMode;
import com.tallerex.mobile2019.navigation.ContactRouter;

/**
 * navigate to contacts details screen
 */

public class ContactNavigator implements ContactRouter {

    private static final AppLog logger = AppLog.forClass(ContactNavigator.class);
    ContactDetailsActivity.ContactDetailsLauncher launcher;
    private final Activity activity;

    public ContactNavigator(final Activity activity) {
        this.activity = activity;

        launcher = new ContactDetailsActivity.ContactDetailsLauncher();
    }

    @Override
    public void navigate(final Contact entry, ContactDetailsMode mode) {
        logger.debug("navigateOnContactSelected:" + entry.getInternalContactId());

        launcher.launch(activity, entry.getInternalContactId(), mode);
    }
}
