/*
 * Silent, normal-priority notification shown while a call is running, with fixed id 5727 and no
 * actions; tapping it brings the call activity forward. Its tap PendingIntent is built once, in
 * the constructor.
 */
package com.tallerex.mobile2019.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.CallActivity;
import com.tallerex.mobile2019.notification.NotificationAction;

import java.util.ArrayList;
import java.util.List;

public class CallRunningNotification extends BaseNotification {
	private PendingIntent intent;

	public CallRunningNotification(Context context) {
		super(context, 5727);
		createIntent(context);
	}

	private void createIntent(Context context) {
		Intent intent = new Intent(context, CallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// FLAG_CANCEL_CURRENT discards any earlier PendingIntent with request code 1 and an equal
		// intent, so the old one can no longer be sent. FLAG_IMMUTABLE keeps the sender from
		// filling in extras.
		this.intent = PendingIntent.getActivity(context, 1, intent,
				PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public boolean isSilent() {
		return true;
	}

	@Override
	public boolean isHighPriority() {
		return false;
	}

	@Override
	public CharSequence getContentText() {
		return getContext().getString(R.string.notfication_callrunning);
	}

	@Override
	public List<NotificationAction> getActions() {
		return new ArrayList<>();
	}

	@Override
	public PendingIntent getIntent() {
		return intent;
	}
}
