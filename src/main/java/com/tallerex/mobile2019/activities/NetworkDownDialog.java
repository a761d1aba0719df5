/*
 * Builds a non-cancelable alert about the network being down once, in the constructor, and lets
 * callers hide or re-show that same dialog instance. The OK button calls hideDialog. The settings
 * button starts the system settings screen with the context the dialog was built from.
 */
package com.tallerex.mobile2019.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.tallerex.mobile2019.R;

class NetworkDownDialog {

    private final AlertDialog dialog;

    NetworkDownDialog(Context context) {
        this.dialog = createDialog(context);
    }

    private AlertDialog createDialog(final Context context) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);

        dialogBuilder.setTitle(context.getString(R.string.network_down_dialog_title));
        dialogBuilder.setMessage(context.getString(R.string.network_down_dialog_message));

        dialogBuilder.setNegativeButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                hideDialog();
            }
        });

        dialogBuilder.setPositiveButton(context.getString(R.string.action_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // "android.settings.SETTINGS" is the action value of
                        // Settings.ACTION_SETTINGS.
                        context.startActivity(new Intent("android.settings.SETTINGS"));
                    }
                });

        // Back presses and outside taps do not close the dialog, so only its buttons or hideDialog
        // close it.
        dialogBuilder.setCancelable(false);

        return dialogBuilder.create();
    }

    void hideDialog() {
        dialog.dismiss();
    }

    void reshowDialog() {
        // Dismissing first means a dialog that is already on screen is taken down and shown again
        // instead of staying as it was.
        dialog.dismiss();
        dialog.show();
    }
}
