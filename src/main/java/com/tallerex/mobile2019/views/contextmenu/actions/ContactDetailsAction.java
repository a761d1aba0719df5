/*
 * Menu action that opens the contact details screen. When it has a contact id, it launches the
 * screen by that id. Without an id, it launches with the display name and source mode instead,
 * passing null for the id and for the last argument.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.model.ContactDetailsMode;

public class ContactDetailsAction extends MenuAction {
    /**
     * May be null; a null id selects the display-name path in executeWithActivity.
     */
    private String contactId;
    private ContactDetailsMode contactSource;
    /**
     * Set only by the four-argument constructor. With the three-argument constructor it stays
     * null, so a null id there also passes a null name.
     */
    private String displayName;

    public ContactDetailsAction(Activity context, String contactId, ContactDetailsMode contactSource) {
        super(context);
        this.contactId = contactId;
        this.contactSource = contactSource;
    }

    public ContactDetailsAction(Activity context, String contactId, String displayName, ContactDetailsMode contactSource) {
        super(context);
        this.contactId = contactId;
        this.displayName = displayName;
        this.contactSource = contactSource;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.view_profile;
    }

    @Override
    protected boolean requiresActivity() {
        return true;
    }

    @Override
    public void executeWithActivity(@NonNull Activity context) {
        // Example: with a null id and the name "Ann", the call becomes
        // launchWithContactDetails(context, null, source, "Ann", null).
        if (contactId != null) {
            ContactDetailsActivity.ContactDetailsLauncher launcher = new ContactDetailsActivity.ContactDetailsLauncher();
            launcher.launch(context, contactId, contactSource);
        } else {
            ContactDetailsActivity.ContactDetailsLauncher launcher = new ContactDetailsActivity.ContactDetailsLauncher();
            launcher.launchWithContactDetails(context, null, contactSource, displayName, null);
        }
    }
}
