/*
 * Shows a non-cancelable yes/no prompt whose text depends on a ContactPresence value. setPresence
 * must be called before the dialog is first created. The value is written to the saved state and
 * restored in onCreateDialog when the fragment is recreated, so the text survives recreation. Yes
 * calls onConfirmed on the host if it implements the listener.
 */
package com.tallerex.mobile2019.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

public class UserPresenceStateDialog extends DialogFragment {

    public interface UserPresenceListener {

        void onConfirmed(UserPresenceStateDialog userPresenceStateDialog);
    }

    private UserPresenceListener listener;

    private static final String KEY_PRESENCE = "presence";

    private ContactPresence presence;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof UserPresenceListener) {
            listener = (UserPresenceListener) context;
        }
    }

    @Override
    public void onDetach() {
        listener = null;
        super.onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved because a recreated fragment starts with presence null and would otherwise have
        // nothing to build its text from.
        outState.putSerializable(KEY_PRESENCE, presence);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        { // Prevent closing on back press
            setCancelable(false);
        }

        View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_user_presence_state, null);

        TextView description = rootView.findViewById(R.id.dialog_userpresencestate_text);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The field wins when still set; it falls back to the saved state only after recreation,
        // and stays null if neither is available.
        if (presence == null && savedInstanceState != null) {
            presence = (ContactPresence) savedInstanceState.getSerializable(KEY_PRESENCE);
        }

        // A null presence throws NullPointerException here; only AWAY and DO_NOT_DISTURB set a
        // text, and any other value keeps the layout's own text.
        switch (presence) {
            case AWAY:
                description.setText(getString(R.string.dialog_changeFromBusy));
                break;
            case DO_NOT_DISTURB:
                description.setText(getString(R.string.dialog_changeFromNotDistrub));
                break;
            default:
        }

        builder.setView(rootView);

        builder.setPositiveButton(R.string.confirm_yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.onConfirmed(UserPresenceStateDialog.this);
                }
            }
        });

        // The empty handler still closes the dialog, since AlertDialog buttons dismiss by default.
        builder.setNegativeButton(R.string.confirm_no, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // do not need to do anything
            }
        });

        return builder.create();

    }

    public void setPresence(ContactPresence presence) {
        this.presence = presence;
    }
}
