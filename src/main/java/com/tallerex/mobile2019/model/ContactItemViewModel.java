/*
 * Turns one RecentCall into display strings for a list row. It picks the other party by call
 * direction and maps the direction and state enums to localized resource strings. setCall must run
 * before any getter that reads the call. Label and presence are set separately through
 * setPresenceInfo and are read back unchanged.
 */
package com.tallerex.mobile2019.model;

import android.content.Context;
import android.text.format.DateUtils;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.calllog.CallDirection;
import com.tallerex.mobile2019.calllog.RecentCallState;
import com.tallerex.mobile2019.calllog.RecentCall;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;

public class ContactItemViewModel {

	Context context;
	RecentCall call;
	String label;
	ContactPresence presence;

	public ContactItemViewModel(Context context) {
		this.context = context;
	}


	/**
	 * An incoming call shows the caller's name; any other direction, including UNKNOWN, shows the
	 * called name.
	 */
	public String getDisplayName() {
		return this.call.getDirection() == CallDirection.INCOMING ? this.call.getCallingName() : this.call.getCalledName();
	}

	public String getPhoneNumber() {
		return this.call.getDirection() == CallDirection.INCOMING ? this.call.getCallingNumber() : this.call.getCalledNumber();
	}

	/**
	 * Reads the calling name whatever the direction, unlike getDisplayName.
	 */
	public String getCompany() {
		return this.call.getCallingName();
	}

	/**
	 * Reads the calling number whatever the direction.
	 */
	public String getTitle() {
		return this.call.getCallingNumber();
	}

	/**
	 * With DAY_IN_MILLIS as the minimum resolution, the smallest unit reported is a day, so times
	 * within the same day are not given in minutes or hours.
	 */
	public String getRelativeTime() {
		return DateUtils.getRelativeTimeSpanString(this.call.getStartDate().getTimeInMillis(), System.currentTimeMillis(), DateUtils.DAY_IN_MILLIS).toString();
	}

	/**
	 * A null or unlisted direction falls through to the undefined string.
	 */
	public String getDirectionText() {
		if (this.call.getDirection() == CallDirection.INCOMING) {
			return this.context.getString(R.string.incoming);
		} else if (this.call.getDirection() == CallDirection.OUTGOING) {
			return this.context.getString(R.string.outgoing);
		} else if (this.call.getDirection() == CallDirection.UNKNOWN) {
			return this.context.getString(R.string.unknown);
		} else {
			return this.context.getString(R.string.undefined);
		}
	}

	public String getExtraInfo() {
		return this.call.getDurationString();
	}

	/**
	 * Takes its time from the call's end date and shows only the time of day.
	 */
	public String getStartTimeText() {
		return DateUtils.formatDateTime(this.context, this.call.getEndDate().getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
	}

	public String getLabel() {
		return this.label;
	}

	public ContactPresence getPresence() {
		return this.presence;
	}

	public String getDateText() {
		return DateUtils.formatDateTime(this.context, this.call.getStartDate().getTimeInMillis(), DateUtils.FORMAT_SHOW_TIME);
	}

	/**
	 * Each listed state maps to its own string; a null state gives the undefined string.
	 */
	public String getStatusText() {
		if (this.call.getState() == RecentCallState.ACCEPTED) {
			return this.context.getString(R.string.accepted);
		} else if (this.call.getState() == RecentCallState.NOT_ACCEPTED) {
			return this.context.getString(R.string.not_accepted);
		} else if (this.call.getState() == RecentCallState.FORWARDED) {
			return this.context.getString(R.string.forwarded);
		} else if (this.call.getState() == RecentCallState.BUSY) {
			return this.context.getString(R.string.busy);
		} else if (this.call.getState() == RecentCallState.FAILED) {
			return this.context.getString(R.string.failed);
		} else if (this.call.getState() == RecentCallState.FORWARDED_TO_VOICEMAIL) {
			return this.context.getString(R.string.forwarded_to_voicemail);
		} else if (this.call.getState() == RecentCallState.UNKNOWN) {
			return this.context.getString(R.string.unknown);
		} else {
			return this.context.getString(R.string.undefined);
		}
	}

	public void setCall(RecentCall call) {
		this.call = call;
	}

	public void setPresenceInfo(String label, ContactPresence presence) {
		this.label = label;
		this.presence = presence;
	}

}
