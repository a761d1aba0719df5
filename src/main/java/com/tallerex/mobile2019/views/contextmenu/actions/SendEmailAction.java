/*
 * Context menu action that lets the user send mail to one address; it declares that it needs an
 * activity, and it starts a chooser from the activity passed to executeWithActivity.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;

/**
 * Opens the mail app chooser with the contact's address.
 */
public class SendEmailAction extends MenuAction {
    private final String emailAddress;

    public SendEmailAction(Activity context, String emailAddress) {
        super(context);
        this.emailAddress = emailAddress;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.send_email;
    }

    @Override
    boolean requiresActivity() {
        return true;
    }

    @Override
    public void executeWithActivity(@NonNull Activity context) {
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setData(Uri.parse("mailto:" + Uri.encode(emailAddress)));
        emailIntent.setType("message/rfc822");
        // EXTRA_EMAIL takes a String array, so the single address is wrapped in a one-element
        // array.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] { emailAddress });
        // The chooser title reuses the send_email string that getTitleResId also returns, so the
        // dialog and the menu item show the same text.
        context.startActivity(Intent.createChooser(emailIntent, context.getString(R.string.send_email)));
    }
}
