/*
 * Missed-call notification with fixed id 4674. Its text counts the entries in the given list, and
 * tapping it opens the recents tab in a fresh task. When the list reports all entries equal, it
 * adds one action that calls the first number back through the dialer service; otherwise it has no
 * actions.
 */
package com.tallerex.mobile2019.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.calllog.ValueList;
import com.tallerex.mobile2019.contactnumber.NumberDescriptor;
import com.tallerex.mobile2019.contactnumber.NumberSource;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.notification.NotificationAction;

import java.util.ArrayList;
import java.util.List;

public class MissedCallNotification extends BaseNotification {
	private PendingIntent intent;
	private String text;
	private ValueList missedCall;

	public MissedCallNotification(Context context, ValueList missedCall) {
		super(context, 4674);
		this.missedCall = missedCall;
		// The text is the list size, a space, then the missed-calls string; a size of 3 gives "3 "
		// followed by that string. missedCall must not be null.
		this.text = missedCall.size() + " " + context.getString(R.string.recents_notification_missed);
		createIntent(context);
	}

	private void createIntent(Context context) {
		Intent intent = SwyxActivity.createIntent(context, TabType.RECENTS, null);
		// setFlags replaces every earlier flag. NEW_TASK together with CLEAR_TASK clears the
		// activity's existing task before it starts.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		intent.putExtra("PARAM_FROM_NOTIFICATION", true);
		this.intent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public String getContentText() {
		return text;
	}

	@Override
	public List<NotificationAction> getActions() {
		if (missedCall.allEqual()) {
			String title = getContext().getString(R.string.notification_action_call);

			// Since all entries are equal, the first one stands for all of them. It is wrapped as
			// a number from the recents source, with no contact.
			NumberDescriptor contactNumber = NumberDescriptor.create(null, missedCall.first(), NumberSource.RECENTS);
			Intent intent = CallDialer.createServiceIntent(getContext(), contactNumber);
			// Request code 1 with FLAG_CANCEL_CURRENT: each getActions call cancels the previous
			// call-back PendingIntent and creates a new one.
			PendingIntent pendingIntent = PendingIntent.getService(getContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

			NotificationAction action = new NotificationAction(R.drawable.contact_detail_call, title, pendingIntent);

			ArrayList<NotificationAction> result = new ArrayList<>();
			result.add(action);

			return result;
		} else {
			return new ArrayList<>();
		}
	}

	@Override
	public PendingIntent getIntent() {
		return intent;
	}
}
