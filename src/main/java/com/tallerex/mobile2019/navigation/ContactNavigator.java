/*
 * Opens the contact details screen for a selected contact, passing its internal contact id and the
 * details mode to ContactDetailsLauncher. The mode decides how the screen is launched: CALL uses
 * launch, while FORWARDING_RULE_CONTACT and every other mode use launchInNewTask. Only
 * FORWARDING_RULE_CONTACT also finishes the current activity.
 */
package com.tallerex.mobile2019.navigation;

import android.app.Activity;

import com.tallerex.mobile2019.activities.ContactDetailsActivity.ContactDetailsLauncher;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.model.ContactDetailsMode;

/*
 * Implements navigation from contacts and contact details screens.
 */
public class ContactNavigator implements ContactRouter {
    private static final AppLog logger = AppLog.forClass(ContactNavigator.class);

    /**
     * Package-private and not final, so it can be replaced after construction.
     */
    ContactDetailsLauncher detailsActivityHelper;
    private final Activity activity;

    public ContactNavigator(Activity activity) {
        this.activity = activity;
        detailsActivityHelper = new ContactDetailsLauncher();
    }

    /**
     * Navigates to the contact details screen for the selected contact.
     *
     * @param contact            The contact that has been selected.
     * @param contactsDetailsMode The mode enumeration.
     */
    @Override
    public void navigate(Contact contact, ContactDetailsMode contactsDetailsMode) {
        // Only CALL mode opens details without launchInNewTask, leaving the current activity
        // running.
        if (ContactDetailsMode.CALL == contactsDetailsMode) {
            logger.debug("navigateOnContactSelected: staContactsDetailsMode.CALL == contactsDetailsMode");
            detailsActivityHelper.launch(activity, contact.getInternalContactId(), contactsDetailsMode);
        } else if(ContactDetailsMode.FORWARDING_RULE_CONTACT == contactsDetailsMode) {
            detailsActivityHelper.launchInNewTask(activity, contact.getInternalContactId(), contactsDetailsMode);
            // This is the only branch that closes the calling activity, right after the launch.
            activity.finish();
        } else {
            // Covers every other mode, including a null one, and leaves the current activity open.
            logger.debug("navigateOnContactSelected:OnReturnCallIntent isInstance activity");
            detailsActivityHelper.launchInNewTask(activity, contact.getInternalContactId(), contactsDetailsMode);
        }
    }
}
