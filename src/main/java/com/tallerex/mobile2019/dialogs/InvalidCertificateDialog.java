/*
 * Shows a non-cancelable message with a single OK button, which tells the hosting context through
 * onCertificateAcknowledged that the message was seen.
 */
package com.tallerex.mobile2019.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallerex.mobile2019.R;

public class InvalidCertificateDialog extends DialogFragment {

    public interface InvalidCertificateListener {

        void onCertificateAcknowledged(InvalidCertificateDialog sender);

    }

    private InvalidCertificateListener listener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement InvalidCertificateListener; attaching to any other
        // context throws ClassCastException here.
        listener = (InvalidCertificateListener) context;
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        { // Prevent closing on back press
            // Back press can't dismiss it, so OK is the only way out.
            setCancelable(false);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setMessage(R.string.dialog_invalid_certificate_descr);

        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The listener is null after onDetach; a click then only closes the dialog.
                if (listener != null) {
                    listener.onCertificateAcknowledged(InvalidCertificateDialog.this);
                }
            }
        });

        return builder.create();

    }
}
