/*
 * Incoming-call notification with fixed id 5728 and caller-supplied text, silent and not high
 * priority, with Decline and Answer actions. Tapping or answering opens the call activity, and the
 * answer intent carries ACCEPT_CALL. Declining starts SipService with DECLINE_CALL and opens no
 * screen. Both enum values travel in the extra named icxtra.
 */
package com.tallerex.mobile2019.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.CallActivity;
import com.tallerex.mobile2019.intent.CallDialIntent;
import com.tallerex.mobile2019.notification.NotificationAction;
import com.tallerex.mobile2019.service.SipService;

import java.util.ArrayList;
import java.util.List;

public class IncomingCallNotification extends BaseNotification {

	private final String text;
	private PendingIntent intent;

	public IncomingCallNotification(Context context, String text) {
		super(context, 5728);
		this.text = text;
		createIntent(context);
	}

	public enum CallAction {
		ACCEPT_CALL, DECLINE_CALL
	}

	private void createIntent(Context context) {
		Intent intent = new Intent(context, CallActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Request code 0, no extras. The answer intent uses request code 6, so the two stay
		// separate PendingIntents; extras alone would not keep them apart, because PendingIntent
		// matching ignores extras.
		this.intent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent createAcceptIntent() {
		Intent intent = new Intent(getContext(), CallActivity.class);
		intent.putExtra("icxtra", CallAction.ACCEPT_CALL);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		return PendingIntent.getActivity(getContext(), 6, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private PendingIntent createDeclineIntent() {
		Intent intentDecline = new CallDialIntent();
		intentDecline.setClass(getContext(), SipService.class);
		intentDecline.putExtra("icxtra", CallAction.DECLINE_CALL);

		// From Android O, a service started from the background must be started as a foreground
		// service, so getForegroundService is used there and a plain getService before O.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// FLAG_ONE_SHOT lets this PendingIntent be sent only once, so a second Decline tap
			// cannot send it again.
			return PendingIntent.getForegroundService(getContext(), 5, intentDecline, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		} else {
			return PendingIntent.getService(getContext(), 5, intentDecline, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);
		}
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
		return text;
	}

	@Override
	public List<NotificationAction> getActions() {
		List<NotificationAction> result = new ArrayList<>();

		// Answer is built first but added second, so the list order is Decline then Answer, which
		// is the order the helper adds the buttons. Both PendingIntents are created anew on every
		// call.
		NotificationAction actionAccept = createAction(R.string.answer, createAcceptIntent());
		result.add(createAction(R.string.decline, createDeclineIntent()));
		result.add(actionAccept);

		return result;
	}

	@Override
	public PendingIntent getIntent() {
		return intent;
	}

	/**
	 * Turns a label resource and a PendingIntent into an action, always with the call icon.
	 */
	private NotificationAction createAction(int id, PendingIntent pendingIntent) {
		String title = getContext().getString(id);
		return new NotificationAction(R.drawable.contact_detail_call, title, pendingIntent);
	}

}
