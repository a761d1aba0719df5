/*
 * Per-chat notification spec: the caller supplies the id and a tag for the chat. The tag is also
 * returned as the channel id, and the helper's chat path posts under that value as the
 * notification tag. Tapping opens the chat tab with extras that mark the launch as coming from a
 * notification and carry the tag. Content text is null and the action list is empty, because the
 * helper's messaging builder supplies the text and the reply action.
 */
package com.tallerex.mobile2019.notification2;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.notification.NotificationAction;

import java.util.ArrayList;
import java.util.List;

public class ChatNotification extends BaseNotification {

	private String tag;
	private PendingIntent intent;

	public ChatNotification(Context context, int id, String tag) {
		super(context, id);
		this.tag = tag;
		createIntent(context);
	}

	/**
	 * Request code 3 is shared by the chat intents; if the intents compare equal, the latest extras
	 * win.
	 */
	private void createIntent(Context context) {
		Intent intent = SwyxActivity.createIntent(context, TabType.CHAT, null);
		intent.putExtra("PARAM_FROM_NOTIFICATION", true);
		// The string tag goes into this extra, not the numeric id.
		intent.putExtra("PARAM_NOTIFICATION_ID", tag);
		this.intent = PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	@Override
	public CharSequence getContentText() {
		return null;
	}

	@Override
	public List<NotificationAction> getActions() {
		return new ArrayList<>();
	}

	@Override
	public PendingIntent getIntent() {
		return intent;
	}

	@Override
	public String getChannelId() {
		return tag;
	}
}
