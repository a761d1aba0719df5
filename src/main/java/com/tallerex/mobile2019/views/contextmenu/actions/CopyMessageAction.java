/*
 * Menu action that copies a chat message's text to the system clipboard as plain text and then
 * shows a short toast confirming the copy. It needs a live activity both to reach the clipboard
 * service and to show the toast. If the activity is gone, MenuAction.execute does nothing.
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

public class CopyMessageAction extends MenuAction {
    private final String message;

    public CopyMessageAction(Activity context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
        return R.string.copy;
    }

    @Override
    boolean requiresActivity() {
        return true;
    }

    @Override
    public void executeWithActivity(@NonNull Activity context) {
        copyToClipboard(context);
        showCopiedToast(context);
    }

    private void copyToClipboard(@NonNull final Activity context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first argument is only a label that describes the clip; the text that gets pasted is
        // message.
        ClipData clip = ClipData.newPlainText("Copied Acme Message", message);
        // Replaces whatever the clipboard held before.
        clipboard.setPrimaryClip(clip);
    }

    private void showCopiedToast(@NonNull final Activity context) {
        Toast.makeText(context, R.string.message_copied, Toast.LENGTH_SHORT).show();
    }
}
