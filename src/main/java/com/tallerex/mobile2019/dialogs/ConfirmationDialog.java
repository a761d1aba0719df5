/*
 * Wraps a single alert dialog, built in the constructor, that shows a resource title and message
 * with cancel and OK buttons. OK calls the listener's onConfirmed. The dialog is non-cancelable,
 * so only a button press closes it, and either press dismisses it.
 */
package com.tallerex.mobile2019.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.tallerex.mobile2019.R;

public class ConfirmationDialog {

    private final AlertDialog dialog;
    private final ConfirmationListener listener;

    public ConfirmationDialog(Context context, int titleResId, int messageResId, ConfirmationListener listener) {
        this.dialog = createDialog(context, titleResId, messageResId);
        this.listener = listener;
    }

    private AlertDialog createDialog(Context context, int titleResId, int messageResId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(titleResId);
        builder.setMessage(messageResId);
        builder.setNegativeButton(context.getString(R.string.confirm_cancel), (dialog, which) -> onCancelClicked(dialog, which));
        builder.setPositiveButton(context.getString(R.string.ok), (dialog, which) -> onConfirmClicked(dialog, which));
        builder.setCancelable(false);

        return builder.create();
    }

    private void onCancelClicked(DialogInterface dialog, int which) {
        dismissDialog();
    }

    private void onConfirmClicked(DialogInterface dialog, int which) {
        // A null listener is allowed; OK then only closes the dialog.
        if (listener != null) {
            listener.onConfirmed();
        }
    }

    /* package */ void dismissDialog() {
        dialog.dismiss();
    }

    public void show() {
        // Dismissing first does nothing if the dialog isn't showing, and otherwise restarts the
        // same instance.
        dialog.dismiss();
        dialog.show();
    }

    public interface ConfirmationListener {
        void onConfirmed();
    }
}
