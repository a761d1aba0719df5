/*
 * Creates the app's four notification channels and turns NotificationSpec objects into posted
 * notifications. Generic specs go through buildBuilder and showNotification and are posted under
 * the spec's id. Chat specs go through buildMessagingNotification and showChatNotification, are
 * posted under a tag and id, and carry an inline reply action; handleResponseSent updates that
 * chat notification once a reply is sent. dismissByTag removes notifications by tag,
 * dismissNotification by a bare id. The constructor creates the channels, so it must run before
 * anything is posted.
 */
package com.tallerex.mobile2019.notification2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import androidx.core.app.NotificationCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.activities.SwyxActivity;
import com.tallerex.mobile2019.config.TabType;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.notification.NotificationAction;
import com.tallerex.mobile2019.notification.NotificationData;
import com.tallerex.mobile2019.notification.NotificationSpec;
import com.tallerex.mobile2019.receiver.ChatNotificationReceiver;

public class NotificationHelper extends ContextWrapper {

	private static final AppLog LOG = AppLog.forClass(NotificationHelper.class);


	private final NotificationManager notificationManager;
	private final Context context;

	/**
	 * Channels are created on every construction. On O and later, creating a channel whose id
	 * already exists leaves the user's importance setting for it unchanged.
	 */
	public NotificationHelper(Context context) {
		super(context);
		this.context = context;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		createDefaultChannel();
		createCallsChannel();
		createChatChannel();
		createIncomingCallsChannel();
	}

	/**
	 * Builds a chat notification on top of buildBuilder: a one-message MessagingStyle from a
	 * person named by the data's title, a count title, the given message as content text, and an
	 * inline reply action. tag must not be null, because its hash is the reply's request code.
	 */
	private Notification buildMessagingNotification(NotificationSpec notificationSpec, String channelId,String tag,  NotificationData notificationData,String message) {
		NotificationCompat.Builder builder = buildBuilder(notificationSpec, channelId);
		Person.Builder meBuilder = new Person.Builder();
		meBuilder.setName(notificationData.getTitle());
		Person me = meBuilder.build();
		NotificationCompat.MessagingStyle.Message textMessage= !notificationData.isOngoing() ? new NotificationCompat.MessagingStyle.Message(notificationData.getCategory(),System.currentTimeMillis(),me):new NotificationCompat.MessagingStyle.Message(androidx.core.text.HtmlCompat.fromHtml("<b>"+notificationData.getBody()+"</b> " + notificationData
				.getCategory(),
				0),System.currentTimeMillis(),me);
		NotificationCompat.MessagingStyle messagingStyle=new NotificationCompat.MessagingStyle(me);
		messagingStyle.addMessage(textMessage);
		messagingStyle.setGroupConversation(notificationData.isOngoing());
		// The data's notification id is used as the count. A value of 1 gives "1 unread message
		// from <title>"; any other value, for example 4, gives "4 unread messages from <title>".
		// This overrides the spec title set in buildBuilder.
		String title=notificationData.getNotificationId()==1? notificationData.getNotificationId() + " unread message from " + notificationData
					.getTitle() : notificationData.getNotificationId() + " unread messages from " + notificationData.getTitle();

		LOG.debug("NotificationId get "+ notificationSpec.getPriority());
		LOG.debug("NotificationId get tag "+ notificationSpec.getChannelId());

		builder.setContentTitle(title);
		builder.setContentText(message);
		builder.setStyle(messagingStyle);
		// Only the first post under this tag and id alerts the user; later updates arrive quietly.
		builder.setOnlyAlertOnce(true);
		// Inline reply: ChatNotificationReceiver reads the typed text and this chat (tag) and notification id.
		Intent reply = new Intent(context, ChatNotificationReceiver.class).putExtra("chat_id", tag).putExtra("notification_id", notificationSpec.getPriority());
		// The request code is the tag's hash, so each chat gets its own reply PendingIntent and
		// keeps its own extras. FLAG_MUTABLE is required so the system can add the typed text
		// under key_text_reply.
		builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_send, context.getString(R.string.send_message_action),
				PendingIntent.getBroadcast(context, tag.hashCode(), reply, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE))
				.addRemoteInput(new RemoteInput.Builder("key_text_reply").setLabel(context.getString(R.string.send_message_action)).build()).build());
		return	builder.build();
	}

	/**
	 * Copies the title, text, color, icon, silent flag, tap intent and every action from the spec,
	 * then sets priority by channel id. Priority matters before Android O; from O on, the
	 * channel's importance decides.
	 */
	private NotificationCompat.Builder buildBuilder(NotificationSpec notificationSpec, String channelId) {
		NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId);
		builder.setContentTitle(notificationSpec.getTitle());
		builder.setContentText(notificationSpec.getContentText());
		builder.setColor(notificationSpec.getColor());
		builder.setSmallIcon(notificationSpec.getIcon());
		builder.setSilent(notificationSpec.isSilent());
		builder.setContentIntent(notificationSpec.getIntent());

		for (NotificationAction action : notificationSpec.getActions()) {
			builder.addAction(action.getId(), action.getTitle(), action.getIntent());
		}

		// The incoming-calls channel gets max priority, the call category, and the tap intent as a
		// full-screen intent, so the call screen can launch directly instead of only showing a
		// banner.
		if(channelId.equals("swyx_channel_incoming_calls")){
			builder.setPriority(NotificationCompat.PRIORITY_MAX);
			builder.setCategory(NotificationCompat.CATEGORY_CALL);
			builder.setFullScreenIntent(notificationSpec.getIntent(),true);
		}else if(!channelId.equals("swyx_channel")){
			builder.setPriority(NotificationCompat.PRIORITY_HIGH);
		}
		return builder;
	}

	/**
	 * Same activity intent and request code 3 as ChatNotification's tap intent, differing only in
	 * extras. Both therefore resolve to one PendingIntent, and FLAG_UPDATE_CURRENT replaces its
	 * extras with these, which drops the tag extra.
	 */
	private PendingIntent createChatIntent(Context context) {
		Intent intent = SwyxActivity.createIntent(context, TabType.CHAT, null);
		intent.putExtra("PARAM_FROM_NOTIFICATION", true);
		return PendingIntent.getActivity(context, 3, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}

	private void createCallsChannel() {
		// Channels exist only from Android O. Earlier releases skip this, and the builder ignores
		// the channel id there.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String name = "Acme Calls";
			int importance = NotificationManager.IMPORTANCE_LOW;
			String id = "swyx_channel_calls";
			NotificationChannel callsChannel = new NotificationChannel(id, name, importance);
			notificationManager.createNotificationChannel(callsChannel);
		}
	}

	private void createChatChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String name = "Acme Chat";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			String id = "swyx_channel_chat";
			NotificationChannel chatChannel = new NotificationChannel(id, name, importance);
			notificationManager.createNotificationChannel(chatChannel);
		}
	}
	private void createIncomingCallsChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String name = "Incoming Acme Calls";
			int importance = NotificationManager.IMPORTANCE_HIGH;
			String id = "swyx_channel_incoming_calls";
			NotificationChannel incomingCallsChannel = new NotificationChannel(id, name, importance);
			// Incoming-call notifications show a badge and show their full content on the lock
			// screen.
			incomingCallsChannel.setShowBadge(true);
			incomingCallsChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
			notificationManager.createNotificationChannel(incomingCallsChannel);
		}
	}

	private void createDefaultChannel() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			String name = "Acme Channel";
			int importance = NotificationManager.IMPORTANCE_LOW;
			String id = "swyx_channel";
			NotificationChannel defaultChannel = new NotificationChannel(id, name, importance);
			// Notifications on the default channel show no badge.
			defaultChannel.setShowBadge(false);
			notificationManager.createNotificationChannel(defaultChannel);
		}
	}

	/**
	 * Posts the spec under its numeric id with no tag, so posting again with the same id replaces
	 * the earlier notification.
	 */
	public void showNotification(NotificationSpec notificationSpec, String channelId) {
		LOG.debug("showNotification: " + notificationSpec.getContentText());
		Notification notification = buildNotification(notificationSpec, channelId);
		notificationManager.notify(notificationSpec.getPriority(), notification);
	}

	/**
	 * channelId and tag feed the builder and the reply action, while the post itself is keyed by
	 * the spec's getChannelId and id. For a ChatNotification, getChannelId returns the tag it was
	 * created with.
	 */
	public void showChatNotification(NotificationSpec notificationSpec, String channelId,String tag, NotificationData notificationData) {
		LOG.debug("showChatNotification");
        Notification notification;
        notification=buildMessagingNotification(notificationSpec,channelId,tag,notificationData,"Unread chat");
        // Auto-cancel is set here because the messaging path never consults isAutoCancel.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notificationManager.notify(notificationSpec.getChannelId(), notificationSpec.getPriority(), notification);
	}


	/**
	 * Shows the user's sent reply as a message from a person labelled with the "you" string, on
	 * the chat channel; tapping it opens the chat tab.
	 */
	public void handleResponseSent(String message, int notificationId, String tag){
        Person.Builder meBuilder = new Person.Builder();
        meBuilder.setName(context.getResources().getString(R.string.you));
        Person me = meBuilder.build();
        String chatId = "swyx_channel_chat";
        NotificationCompat.MessagingStyle messagingStyle = new NotificationCompat.MessagingStyle(me);
        NotificationCompat.MessagingStyle.Message textMessage=new NotificationCompat.MessagingStyle.Message(message,
                System.currentTimeMillis(), me);
        messagingStyle.addMessage(textMessage);
        // Uses this wrapper as the builder's context; it wraps the same context the other builders
        // use.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,chatId);
        builder.setSmallIcon(R.drawable.notification_icon);
		builder.setColor(ContextCompat.getColor((this.context), R.color.Swyx_Red));
		builder.setStyle(messagingStyle);
        builder.setContentIntent(createChatIntent(this.context));
        builder.setAutoCancel(true);
        Notification replyNotification = builder.build();
		// Only releases after O (API 26) post the reply under the same tag and id, which replaces
		// the chat notification in place. On O and earlier, the chat's notifications are cancelled
		// instead, and the reply notification is never shown.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
			LOG.debug("handleResponseSent - update for Pie and above");
			notificationManager.notify(tag, notificationId, replyNotification);
		} else {
			LOG.debug("handleResponseSent - dismiss for Oreo and below");
			dismissByTag(tag);
		}
    }


	/**
	 * Cancels each active notification of this app whose tag matches while ignoring case, using
	 * that notification's own tag and id. A null tag cancels nothing.
	 */
	public void dismissByTag(String tag) {
		for (StatusBarNotification notification : notificationManager.getActiveNotifications()) {
			if (tag != null && tag.equalsIgnoreCase(notification.getTag())) {
				LOG.debug("should dismiss notification with ID: " + notification.getId());
				LOG.debug("NotificationId dismiss "+ notification.getId());
				LOG.debug("NotificationId tag dismiss "+ notification.getTag());
				notificationManager.cancel(notification.getTag(), notification.getId());
			}
		}
	}


	/**
	 * Cancels only the notification posted with this id and no tag, so tagged chat notifications
	 * are not removed.
	 */
	public void dismissNotification(int id) {
		LOG.debugFormat("NotificationId dismissNotification -> id: %d", id);
		notificationManager.cancel(id);
	}


	/**
	 * Builds the notification without posting it, then ORs the flags chosen by the spec onto the
	 * built result.
	 */
	public Notification buildNotification(NotificationSpec notificationSpec, String channelId) {
		Notification notification = buildBuilder(notificationSpec, channelId).build();

		if (notificationSpec.isAutoCancel()) {
			notification.flags = notification.flags | Notification.FLAG_ONLY_ALERT_ONCE | Notification.FLAG_FOREGROUND_SERVICE;

		}

		// High-priority specs get the lights and auto-cancel flags, so tapping one dismisses it.
		// The base class returns true here, and both call specs return false.
		if (notificationSpec.isHighPriority()) {
			notification.flags = notification.flags | Notification.FLAG_SHOW_LIGHTS | Notification.FLAG_AUTO_CANCEL;
		}

		return notification;
	}
}
