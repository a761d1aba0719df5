/*
 * Turns call-log entries into display-ready RecentCall items. For each entry, buildRecentCalls
 * picks the remote party by direction, looks up a contact by the dialable number, derives time,
 * image, presence and color resources, then merges the entry into the previous item when their
 * grouping keys match. Display names, with a group count, are filled in afterwards, and the list
 * is sorted. convert then detaches local-source contacts when the settings disable local contacts.
 */
package com.tallerex.mobile2019.recentcalls;

import android.content.Context;
import android.net.Uri;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.calllog.RecentCallState;
import com.tallerex.mobile2019.call.repository.ContactRepository;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ContactNameFormatter;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.contacts.util.SipNumberUtils;
import com.tallerex.mobile2019.device.CallLogIconMapper;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Maps call log entries to grouped {@link RecentCall} items.
 */
public class RecentCallsMapper implements Converter<List<RecentCall>, List<com.tallerex.mobile2019.calllog.RecentCall>> {

    /**
     * Sort {@link RecentCall} based on {@link com.tallerex.mobile2019.calllog.RecentCall#BY_START_DATE_DESC}.
     */
    public static final Comparator<RecentCall> callComparator = new Comparator<RecentCall>() {
        // Orders items by their lastCall alone, so the other calls in a group don't affect
        // position.
        @Override
        public int compare(RecentCall o1, RecentCall o2) {
            return com.tallerex.mobile2019.calllog.RecentCall.BY_START_DATE_DESC.compare(o1.lastCall, o2.lastCall);
        }
    };
    private final AppSettings settings;
    private final ContactRepository contactRepository;
    private final Context context;
    /**
     * 24-hour clock, so a call starting at 2:05 pm shows as "14:05".
     */
    private SimpleDateFormat timeFormat;

    RecentCallsMapper(AppSettings settings, ContactRepository contactRepository, Context context) {
        this.settings = settings;
        this.contactRepository = contactRepository;
        this.context = context;
        this.timeFormat = new SimpleDateFormat("HH:mm", Locale.US);
    }

    /**
     * Convert raw calls into more efficiently bindable calls and group
     * calls from same contact.
     *
     * @param calls   calls to bind to adapter
     * @param context application context
     * @return grouped recent calls.
     */
    private List<RecentCall> buildRecentCalls(List<com.tallerex.mobile2019.calllog.RecentCall> calls, Context context) {
        // lastKey and lastCall hold the previous entry's key and its item; an entry is merged only
        // into the item directly before it.
        String lastKey = null;
        RecentCall lastCall = null;
        ArrayList<RecentCall> mappedCalls = new ArrayList<>();

        for (com.tallerex.mobile2019.calllog.RecentCall call : calls) {
            // Extract consistent name
            String rawName = context.getString(R.string.unknown);
            // Directions other than INCOMING and OUTGOING keep the localized "unknown" text as
            // rawName and leave name null.
            String name = null;
            int icon = CallLogIconMapper.getCallIcon(call);
            switch (call.getDirection()) {
                case INCOMING:
                    rawName = call.getCallingNumber();
                    name = call.getCallingName();
                    break;
                case OUTGOING:
                    rawName = call.getCalledNumber();
                    name = call.getCalledName();
                    break;
            }
            // The SIP user feeds the grouping key, while the dialable number is used for the
            // contact lookup and shown as callNumber.
            String sipUser = SipNumberUtils.getSipUser(rawName);
            String callNumber = SipNumberUtils.toDialableNumber(rawName);

            // Get contact
            Contact contact = contactRepository.getContactByName(callNumber);
            // Stays null when no contact matches, which also leaves the image empty.
            File contactImageFile = null;
            if (contact != null) {
                contactImageFile = ContactImages.getImageFile(context, contact);
            }

            // Generate key
            // Calls can be grouped by the same callee/caller, direction, state and contact (if available)
            String key = sipUser + "|" + call.getDirection() + "|" + call.getState().getCode()
                    + "|" + (contact == null ? "-" : contact.getInternalContactId());

            // Formats only the time of day; the date is not part of this string.
            String time = timeFormat.format(call.getStartDate().getTime());
            // Empty string, not null, when there is no contact or no image file.
            String image = (contact != null && contactImageFile != null)
                    ? Uri.fromFile(contactImageFile).toString() : "";

            ContactPresence presence = contact != null ? contact.getPresenceState() : null;

            // If a contact is found, fall back to the contact name
            if (contact != null && name == null) {
                // Used only when the log carries no name, e.g. a nameless incoming call from a
                // known contact.
                name = contact.getFirstname() + " " + contact.getLastname();
            }

            int callTypeResourceId = 0;
            int primaryColor = 0;
            int secondaryColor = 0;

            // Red for missed calls as defined by isMissedCall, otherwise blue with grey and black.
            if (isMissedCall(call)) {
                callTypeResourceId = R.color.Swyx_Red;
                primaryColor = R.color.Swyx_Red;
                secondaryColor = R.color.Swyx_Red;
            } else {
                callTypeResourceId = R.color.Swyx_Blue;
                primaryColor = R.color.Grey30;
                secondaryColor = R.color.Black;
            }

            // Example: entries for "100" incoming-missed, "100" incoming-missed, "200" outgoing
            // give keys K1, K1, K2, so the first two form one item with two calls. If "200" sat
            // between them, "100" would yield two separate items.
            if (key.equals(lastKey)) {
                // group recent calls with same contact and direction
                lastCall.calls.add(call);

            } else {
                // The item's lastCall is the first entry of its group in input order, and that
                // entry is also the first element of calls.
                lastCall = new RecentCall(context);
                lastCall.lastCall = call;
                lastCall.contact = contact;
                lastCall.contactImage = image;
                lastCall.callNumber = callNumber;
                lastCall.presence = presence;
                lastCall.rawName = rawName;
                lastCall.callName = name;
                lastCall.callTypeResId = icon;
                lastCall.time = time;
                lastCall.calls.add(call);
                lastCall.primaryColorRes = callTypeResourceId;
                lastCall.tertiaryColorRes = primaryColor;
                lastCall.secondaryColorRes = secondaryColor;

                // lastKey moves only when a new item starts, so each later match extends this
                // item.
                mappedCalls.add(lastCall);
                lastKey = key;
            }
        }

        // set display names
        for (RecentCall item : mappedCalls) {
            // Group suffix: one call gives "", three calls give " (3)".
            String group = item.calls.size() <= 1 ? "" : " (" + item.calls.size() + ")";

            if (item.contact == null) {
                if (item.callName == null || item.callName.isEmpty()) {
                    item.displayName = context.getString(R.string.unknown) + group;
                } else {
                    item.displayName = item.callName + group;
                }
            } else {
                // With the setting on, the contact's name order is switched before it is
                // formatted.
                if (settings.isSwapFirstLastName())
                    ContactNameFormatter.setNameOrder(item.contact, true);

                item.displayName = ContactNameFormatter.toDisplayName(item.contact) + group;
            }
        }
        // Sorting after grouping changes only item order, never which entries share an item.
        Collections.sort(mappedCalls, callComparator);
        return mappedCalls;
    }

    /**
     * Missed means incoming, with a non-null state other than ACCEPTED, and not yet viewed; a null
     * state or direction never counts as missed.
     */
    private boolean isMissedCall(final com.tallerex.mobile2019.calllog.RecentCall call) {
        final boolean isUnanswered = call.getState() != null && call.getState() != RecentCallState.ACCEPTED;
        final boolean isIncoming = call.getDirection() != null && call.getDirection() == CallDirection.INCOMING;
        return isUnanswered && isIncoming && call.getViewedAt() == null;
    }

    @Override
    public List<RecentCall> convert(List<com.tallerex.mobile2019.calllog.RecentCall> rawCalls) {
        final List<RecentCall> calls = buildRecentCalls(rawCalls, context);

        // Runs after grouping, so keys, display names, images and presence for these items were
        // already derived from the local contact that is removed here.
        if (!settings.isLocalContactsEnabled()) {
            for (final RecentCall call : calls) {
                if (call.contact != null && ContactSource.LOCAL.equals(call.contact.getSource())) {
                    call.contact = null;
                }
            }
        }

        return calls;
    }

}
