/*
 * Menu action that puts a phone number on the clipboard as plain text and confirms it with a short
 * toast. It runs only while its activity is still alive, because both the clipboard service and
 * the toast come from that activity.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;

public class CopyNumberAction extends MenuAction {
    private String number;

    public CopyNumberAction(Activity context, String number) {
        super(context);
        this.number = number;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.copy_number;
    }

    @Override
    protected boolean requiresActivity() {
        return true;
    }

    @Override
    public void executeWithActivity(@NonNull Activity context) {
        copyToClipboard(context);
        showCopiedToast(context);
    }

    private void copyToClipboard(@NonNull final Activity context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label only describes the clip; the pasted text is number.
        ClipData clip = ClipData.newPlainText("CopiedAcmeNumber", number);
        // Setting the primary clip overwrites the previous clipboard content.
        clipboard.setPrimaryClip(clip);
    }

    private void showCopiedToast(@NonNull final Activity context) {
        Toast.makeText(context, R.string.phone_number_copied, Toast.LENGTH_SHORT).show();
    }
}
