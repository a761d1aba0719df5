/*
 * Context menu action that shares one message as plain text through the system chooser; it
 * declares that it needs an activity to start that chooser.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;

/**
 * Hands the message text to another app through the share chooser.
 */
public class ShareMessageAction extends MenuAction {
    private final String message;

    public ShareMessageAction(Activity context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.share;
    }

    @Override
    boolean requiresActivity() {
        return true;
    }

    @Override
    public void executeWithActivity(@NonNull Activity context) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The text/plain type limits the chooser to apps that accept plain text, and the message
        // itself travels in EXTRA_TEXT.
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        // The chooser title reuses the share string, the same one shown as the menu item title.
        context.startActivity(Intent.createChooser(shareIntent, context.getString(R.string.share)));
    }
}
