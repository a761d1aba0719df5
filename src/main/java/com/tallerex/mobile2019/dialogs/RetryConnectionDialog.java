/*
 * Shows a non-cancelable two-button dialog whose layout and captions depend on an integer
 * "sipErrorCode" argument. The positive button calls onRetry. The negative button calls
 * onCancelled with a flag that is false only for code 403. The host becomes the listener only if
 * it implements the interface, and onDetach clears it.
 */
package com.tallerex.mobile2019.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallerex.mobile2019.R;

/**
 * Retry connection dialog
 */

public class RetryConnectionDialog extends DialogFragment {

    public interface RetryConnectionListener {

        void onRetry(RetryConnectionDialog sender);

        void onCancelled(RetryConnectionDialog sender, boolean save);

    }

    private RetryConnectionListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof RetryConnectionListener) {
            listener = (RetryConnectionListener) context;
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
            setCancelable(false);
        }

        // Requires an arguments bundle, since getArguments() is used without a check; a missing
        // key reads as 0, which takes the non-403 path.
        final int sipErrorCode = getArguments().getInt("sipErrorCode");

        int layoutId = R.layout.dialog_retry_connection;
        int retryCaption = R.string.confirm_yes;
        int cancellCaption = R.string.confirm_no;

        // 403: the device limit has been reached
        if (sipErrorCode == 403) {
            // Only 403 swaps both the layout and the button captions; every other code keeps the
            // yes/no defaults.
            layoutId = R.layout.dialog_retry_connection_devices_limit;
            retryCaption = R.string.confirm_retry;
            cancellCaption = R.string.confirm_cancel;
        }

        View view = getActivity().getLayoutInflater().inflate(layoutId, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setView(view);

        builder.setPositiveButton(retryCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onRetry(RetryConnectionDialog.this);
                }
            }
        });

        // Captured as final for the click listener: code 403 sends false, while 0 or any other
        // code sends true.
        final boolean reload = sipErrorCode != 403;
        builder.setNegativeButton(cancellCaption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onCancelled(RetryConnectionDialog.this, reload);
                }
            }
        });

        return builder.create();

    }

}
