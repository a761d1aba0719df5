/*
 * Gates contact dialing on a SyncStatus check before handing off to CallDialer.
 */
package com.tallerex.mobile2019.device;

import android.app.Activity;
import android.widget.Toast;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

public class ContactCallStarter {
    private final SyncStatus gmsChecker;
    private CallDialer dialer;

    public ContactCallStarter(SyncStatus gmsChecker, CallDialer dialer) {
        this.gmsChecker = gmsChecker;
        this.dialer = dialer;
    }

    /**
     * While gmsChecker reports running, only the gmsactive toast is shown and nothing is dialed.
     * Otherwise the contact, number and trigger go unchanged to dialWithDialMode. The activity
     * passed here is used only for the toast; dialing uses the dialer's own activity.
     */
    public void dial(Activity activity, Contact currentContact, ContactNumber contactNumber, NumberSource callTrigger) {
        if (gmsChecker.isRunning()) {
            Toast.makeText(activity, R.string.gmsactive, Toast.LENGTH_SHORT).show();
        } else {
            dialer.dialWithDialMode(currentContact, contactNumber, callTrigger);
        }
    }

}
