package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.ContactDetailsActivity;
import com.tallerex.mobile2019.model.ContactDetailsMode;

/**
 * Opens contact details on a selected tab, keyed by the contact's internal id.
 */
public class ViewRecentsAction extends MenuAction {
    private final String contactId;

    public ViewRecentsAction(Activity context, String contactId) {
        super(context);
        this.contactId = contactId;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.view_recents;
    }

    @Override
    protected boolean requiresActivity() {
        return true;
    }

    @Override
    public void executeWithActivity(@NonNull Activity context) {
        ContactDetailsActivity.ContactDetailsLauncher launcher = new ContactDetailsActivity.ContactDetailsLauncher();
        // The source mode is always UNDEFINED here, whatever kind of contact this is.
        launcher.launchOnSelectedTab(context, contactId, ContactDetailsMode.UNDEFINED);
    }
}
