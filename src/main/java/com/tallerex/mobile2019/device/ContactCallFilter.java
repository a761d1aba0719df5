/*
 * Selects the recent calls that involve a given contact by matching each call's remote number
 * against every number stored on the contact.
 */
package com.tallerex.mobile2019.device;

import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

import java.util.ArrayList;
import java.util.List;

public final class ContactCallFilter {

    public static List<RecentCall> filterByContact(List<RecentCall> inputCallList, Contact contact) {

        List<RecentCall> outputCallList = new ArrayList<>();

        // Null entries in the list are skipped, but the list itself and the contact must not be
        // null.
        for (RecentCall call : inputCallList) {

            if (call == null)
                continue;

            String number = null;

            // Incoming calls are matched on the calling number and outgoing calls on the called
            // number; for any other direction, number stays null when it is compared.
            if (call.getDirection() == CallDirection.INCOMING) {
                number = call.getCallingNumber();
            } else if (call.getDirection() == CallDirection.OUTGOING) {
                number = call.getCalledNumber();
            }

            List<ContactNumber> phoneNumbers = contact.getPhoneNumbers();

            for (ContactNumber phoneNumber : phoneNumbers) {

                String contactNumber = phoneNumber.getPhoneNumber();

                // The loop does not break on a match, so a call that matches two of the contact's
                // numbers is added twice.
                if (SipNumberUtils.isSameNumber(number, contactNumber)) {
                    outputCallList.add(call);
                }
            }
        }

        return outputCallList;
    }
}
