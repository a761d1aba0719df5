/*
 * Auto-cancelling notification with fixed id 8736. Tapping it opens the tab-based activity with an
 * undefined tab, and its single action views a help web page. The title is a string resource given
 * to the second constructor, or null when the first constructor is used.
 */
package com.tallerex.mobile2019.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.notification.NotificationAction;

import java.util.ArrayList;
import java.util.List;

public class HelpNotification extends BaseNotification {
	private PendingIntent intent;

	/**
	 * Stays null with the one-argument constructor, so getTitle then returns null instead of the
	 * base class's app name.
	 */
	private String title = null;

	public HelpNotification(Context context) {
		super(context, 8736);
		createIntent(context);
	}

	public HelpNotification(Context context, int resTitle) {
		super(context, 8736);
        // The intent does not depend on the title, so building it before the title is set changes
        // nothing.
        createIntent(context);
		this.title = context.getString(resTitle);
	}

	/**
	 * The request code is the notification id, kept apart from the chat intents' 3. Requests with
	 * equal intents (extras ignored) resolve to one PendingIntent, and FLAG_UPDATE_CURRENT
	 * overwrites its extras.
	 */
	private void createIntent(Context context) {
        Intent intent = SwyxActivity.createIntent(context, TabType.UNDEFINED, null);
        intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        this.intent = PendingIntent.getActivity(context, 8736, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

	@Override
	public boolean isAutoCancel() {
		return true;
	}

	@Override
	public CharSequence getTitle() {
		return title;
	}

	@Override
	public CharSequence getContentText() {
		return null;
	}

	@Override
	public List<NotificationAction> getActions() {
		String title = getContext().getString(R.string.info);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(Uri.parse("https://help.acme.example/ngclients/1.00/Android/Acme/en-US/index.html"));
		// Uses request code 0 and an ACTION_VIEW intent for the help URI. Every getActions call
		// asks for this PendingIntent again. With no update or cancel flag, an existing equal
		// PendingIntent is returned unchanged.
		PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), 0, intent, PendingIntent.FLAG_IMMUTABLE);

		// The action reuses the app's notification icon and takes the info string as its label.
		NotificationAction action = new NotificationAction(R.drawable.notification_icon, title, pendingIntent);

		ArrayList<NotificationAction> result = new ArrayList<NotificationAction>();
		result.add(action);

		return result;
	}

	@Override
	public PendingIntent getIntent() {
		return intent;
	}
}
