/*
 * Shows a non-cancelable yes/no alert whose title and message come from string resources, and
 * passes each button press to a listener. The hosting context becomes the listener in onAttach
 * only if it implements the interface, and onDetach clears it. A click from a host that doesn't
 * implement it, or one made after detach, just closes the dialog. Each callback passes this dialog
 * as the sender.
 */
package com.tallerex.mobile2019.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallerex.mobile2019.R;

public class BadServerOrPortDialog extends DialogFragment {

    public interface BadServerOrPortListener {

        void onRetryRequested(BadServerOrPortDialog sender);

        void onCancelRequested(BadServerOrPortDialog sender);
    }

    private BadServerOrPortListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BadServerOrPortListener) {
            listener = (BadServerOrPortListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        { // Prevent closing on back press
            // The fragment's flag is applied to the dialog it owns, so back press can't close it
            // and the user must pick one of the two buttons.
            setCancelable(false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.dialog_badserver_title);

        builder.setMessage(R.string.dialog_badserver_descr);

        builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener can be null here; the standard AlertDialog button still dismisses
                // the dialog.
                if (listener != null) {
                    listener.onRetryRequested(BadServerOrPortDialog.this);
                }
            }
        });

        builder.setNegativeButton(R.string.confirm_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelRequested(BadServerOrPortDialog.this);
                }
            }
        });

        return builder.create();

    }
}
