/*
 * Turns a contact's call history into the rows of the contact details screen. bind keeps the calls
 * that ContactCallFilter matches to the contact already stored on the target, so that contact must
 * be set first. It orders them newest first and converts each into a ContactIdentity whose fields
 * carry call data: name the other party, email the formatted start time, kind and state the
 * direction and result. The finished list replaces the target's recent calls in one call.
 */
package com.tallerex.mobile2019.contacts.mapping;

import android.content.Context;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.device.ContactCallFilter;
import com.tallerex.mobile2019.model.CallDirection;
import com.tallerex.mobile2019.model.CallResult;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;
import com.tallerex.mobile2019.model.ContactIdentity;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * This mapper fills in all calls of the contact on the contact details view model.
 */

public class CallListMapper implements ViewModelBinder<ContactDetailsViewModel, List<RecentCall>> {
    private static final AppLog LOG = AppLog.forClass(CallListMapper.class);
    private final Context context;

    public CallListMapper(Context context) {
        this.context = context;
    }

    @Override
    public void bind(List<RecentCall> source, ContactDetailsViewModel target) {
        // Built on each bind with the default locale, a medium date and a short time.
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT);

        List<ContactIdentity> entries = new ArrayList<>();
        List<RecentCall> filters = ContactCallFilter.filterByContact(source, target.contact.get());
        // Sorts the filter's list in place, so that list must be modifiable; comparing o2 to o1
        // puts the latest start time first.
        Collections.sort(filters,  (o1, o2) -> o2.getStartTime().compareTo(o1.getStartTime()));
        LOG.debug("map filter list: "+filters.size());
        for (RecentCall call : filters) {
            String name= null;

            // Incoming calls show the caller's name and outgoing calls the dialled number;
            // undefined or unknown directions leave name null, and any other direction gets the
            // localized unknown string.
            switch (call.getDirection()) {
                case UNDEFINED:
                case UNKNOWN:
                    // no name for undefined or unknown directions
                    break;
                case INCOMING:
                    name = call.getCallingName();
                    break;
                case OUTGOING:
                    name = call.getCalledNumber();
                    break;
                default:
                    name = context.getString(R.string.unknown);
                    break;
            }

            ContactIdentity contact = new ContactIdentity();
            contact.source = call;
            contact.id = call.getCallId();
            contact.name = SipNumberUtils.toInternationalFormat(name);
            contact.email = df.format(call.getStartDate().getTime());
            contact.kind = CallDirection.fromCode(call.getDirection().getCode());

            contact.state = CallResult.fromCode(call.getState().getCode());
            entries.add(contact);
        }
        LOG.debug("setList: "+entries.size());
        target.setRecentCalls(entries);
    }
}
