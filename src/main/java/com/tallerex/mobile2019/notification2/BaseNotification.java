/*
 * Abstract base for notification specs that keeps a context and an id and supplies shared
 * defaults: the app-name title, a red accent color, the standard small icon, an empty channel id,
 * not silent, not auto-cancel and high priority. Each subclass supplies the content text, actions
 * and tap intent, and overrides defaults as it needs.
 */
package com.tallerex.mobile2019.notification2;

import android.content.Context;

import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.notification.NotificationSpec;

public abstract class BaseNotification implements NotificationSpec {

	private final int notificationId;
	private final Context context;

	protected BaseNotification(Context context, int notificationId) {
		this.context = context;
		this.notificationId = notificationId;
	}

	@Override
	public int getPriority() {

		// Returns the id given by the subclass; the helper uses this value as the id in
		// NotificationManager.notify and cancel.
		return notificationId;
	}

	@Override
	public CharSequence getTitle() {
		return context.getText(R.string.app_name);
	}

	@Override
	public int getColor() {
		return ContextCompat.getColor(context, R.color.Swyx_Red);
	}

	protected Context getContext() {
		return context;
	}

	@Override
	public String getChannelId() {
		// Callers of the helper pass the channel explicitly. Among these specs, only the chat spec
		// overrides this value.
		return "";
	}

	@Override
	public boolean isSilent() {
		return false;
	}

	@Override
	public boolean isAutoCancel() {
		return false;
	}

	@Override
	public boolean isHighPriority() {
		return true;
	}

	@Override
	public int getIcon() {
		return R.drawable.notification_icon;
	}
}
