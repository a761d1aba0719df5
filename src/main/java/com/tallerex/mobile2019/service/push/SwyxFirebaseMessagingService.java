/*
 * Receives Firebase pushes and routes them by their data map. Messages with a type field become
 * INVITE or PING intents that start the app's service, and messages with only a body become chat
 * notifications. An INVITE is accepted only when a tenant is cached and the tenant domain matches,
 * and it wakes the device before the service starts. A token refresh also starts the service.
 * Every service start goes through startServiceForIntent, which uses a foreground start on Android
 * 8 and later.
 */
package com.tallerex.mobile2019.service.push;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.PropertyAccessor;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.chat.ChatNameResolver;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.TenantInfo;
import com.tallerex.mobile2019.data.entity.intents.FirebaseTokenChangedIntent;
import com.tallerex.mobile2019.data.entity.intents.PushInviteIntent;
import com.tallerex.mobile2019.data.entity.intents.PushPingIntent;
import com.tallerex.mobile2019.data.entity.intents.model.ChatMessageModel;
import com.tallerex.mobile2019.data.entity.intents.model.PushMessageModel;
import com.tallerex.mobile2019.notification2.ChatNotification;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.notification.NotificationData;
import com.tallerex.mobile2019.platform.AccountPreferenceStore;
import com.tallerex.mobile2019.cache2.TenantCache;
import com.tallerex.mobile2019.service.SwyxService;

import java.util.Map;

public class SwyxFirebaseMessagingService extends FirebaseMessagingService {
    private static final AppLog log = AppLog.forClass(SwyxFirebaseMessagingService.class);

    /**
     * Reads the cached tenant from the private account preferences on every typed push, before the
     * type is checked, so PING also performs this read although it never uses the tenant.
     */
    private void handlePushType(RemoteMessage remoteMessage, String pushType, String serverId) {
        TenantInfo tenantInfo = new TenantCache(
                getApplicationContext().getSharedPreferences("com.tallerex.mobile2019.ACCOUNT", Context.MODE_PRIVATE))
                .getTenantData();

        switch (pushType) {
            case "INVITE":
                log.debug("Connectivity: handle INVITE");

                // Without a cached tenant an INVITE is dropped silently: no wake lock is taken and
                // no service is started.
                if (tenantInfo == null) {
                    break;
                }

                // Accepted when the tenant domain equals the push serverId or is default.local;
                // for example, tenant domain X with serverId Y is dropped, while a default.local
                // tenant accepts any serverId.
                if (!tenantInfo.getTenantDomain().equals(serverId) &&
                        !tenantInfo.getTenantDomain().equals("default.local")) {
                    log.debug("Connectivity: Tenant domain don't match => " +
                            "tenant domain: " + tenantInfo.getTenantDomain() + "; " +
                            "push domain: " + serverId);
                    break;
                }

                // The wake lock is taken before parsing, so the device wakes even if the payload
                // then fails to parse.
                acquireWakeLock();
                ObjectMapper objectMapper = new ObjectMapper();
                // Field visibility ANY lets Jackson bind fields directly, private ones included,
                // without getters or setters.
                objectMapper.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

                try {
                    // The INVITE payload is the JSON string stored under the SIP key, not the
                    // whole data map.
                    PushMessageModel msg = objectMapper.readValue(remoteMessage.getData().get("SIP"), PushMessageModel.class);
                    Intent pushIntent = new PushInviteIntent(msg, getApplicationContext(), SwyxService.class);
                    startServiceForIntent(pushIntent);
                } catch (JsonProcessingException e) {
                    log.errorWithThrowable("error parsing: ", e);
                } catch (NullPointerException e) {
                    log.errorWithThrowable("No user cached", e);
                }
                break;

            case "PING":
                // PINGs are not checked against the tenant. A null serverId gives a false flag.
                log.debug("Connectivity: handle PING - regardless of server Id");

                final PushPingIntent intent;
                // The flag is true only for an exact default.local serverId; any other domain
                // gives false.
                intent = "default.local".equals(serverId)
                    ? new PushPingIntent(getApplicationContext(), SwyxService.class, true)
                    : new PushPingIntent(getApplicationContext(), SwyxService.class, false);
                startServiceForIntent(intent);
                break;

            // Any other type string is ignored, and so is INVITE or PING in different letter case,
            // because the switch is case-sensitive.
            default:
                break;
        }
    }

    /**
     * Only JsonProcessingException is caught below; any other exception leaves this method.
     */
    private void handleChatMessage(String message) {
        ObjectMapper om = new ObjectMapper();
        om.setVisibility(PropertyAccessor.FIELD, JsonAutoDetect.Visibility.ANY);

        try {
            ChatMessageModel msg = om.readValue(message, ChatMessageModel.class);
            AccountPreferenceStore ps = new AccountPreferenceStore(getApplicationContext());
            // no notification for chats listed in the account preferences
            if (ps.getMutedChats().contains(msg.meetingId))
                return;

            // The title comes from getChatName, while the body is the resolver's last-sender
            // prefix rather than the message text, and group chats are marked ongoing.
            ChatNameResolver chatNameResolver = new ChatNameResolver();
            String userName = chatNameResolver.getChatName(msg.meetingId);
            String resolvedMessage = chatNameResolver.getLastSenderPrefix();
            boolean showOngoing = chatNameResolver.isGroupChat();

            log.debug("Message from: " + userName);

            NotificationData pushNotificationData = new NotificationData();
            pushNotificationData.setTag(msg.meetingId);
            // An empty chat name falls back to the generic message title.
            pushNotificationData.setTitle(userName.isEmpty() ? getString(R.string.generic_message_notification) : userName);
            pushNotificationData.setBody(resolvedMessage);
            pushNotificationData.setOngoing(showOngoing);
            pushNotificationData.setExtra(msg.from);
            pushNotificationData.setPayload(msg.content.data.messageType);

            // The category holds the message text for text and unrecognised types, and a fixed
            // localized label for image, video and file.
            switch (msg.content.data.messageType) {
                case "text":
                    pushNotificationData.setCategory(msg.content.data.messageData.text);
                    break;
                case "image":
                    pushNotificationData.setCategory(getString(R.string.image_message_notification));
                    break;
                case "video":
                    pushNotificationData.setCategory(getString(R.string.video_message_notification));
                    break;
                case "file":
                    pushNotificationData.setCategory(getString(R.string.file_message_notification));
                    break;
                default:
                    pushNotificationData.setCategory(msg.content.data.messageData.text);
                    break;
            }

            // The meeting id serves as the notification tag, the ChatNotification key and the chat
            // argument to showChatNotification.
            NotificationManager manager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationId = pushNotificationData.findNotificationId(manager);
            ChatNotification data = new ChatNotification(getApplicationContext(), notificationId, msg.meetingId);
            NotificationHelper impl = new NotificationHelper(getApplicationContext());
            impl.showChatNotification(data, "swyx_channel_chat", msg.meetingId, pushNotificationData);
        } catch (JsonProcessingException e) {
            log.errorWithThrowable("Error parsing chat notification", e);
        }
    }

    /**
     * ACQUIRE_CAUSES_WAKEUP turns the screen on while PARTIAL_WAKE_LOCK keeps the CPU running, and
     * the lock ends with its 60 * 1000 = 60000 ms timeout. Any failure here is only logged.
     */
    private void acquireWakeLock() {
        try {
            log.debug("Call: unlocking device by getting power wake lock.");

            PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
            PowerManager.WakeLock wakeLock = powerManager
                    .newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.PARTIAL_WAKE_LOCK, "swyx:FirebaseMessaging");
            wakeLock.acquire(60 * 1000L);
            // Turned off after acquiring, so a single release would free the lock no matter how
            // often it was acquired.
            wakeLock.setReferenceCounted(false);
        } catch (Exception e) {
            log.errorWithThrowable("Call: Unable to unlock.", e);
        }
    }

    /**
     * From Android 8 (API 26), background starts must use startForegroundService, and the started
     * service then has to call startForeground promptly or the system stops it with an error.
     */
    public void startServiceForIntent(Intent wakeupIntent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            startForegroundService(wakeupIntent);
        } else {
            startService(wakeupIntent);
        }
    }

    /**
     * A type field takes precedence over body, so a message with both is handled only as a typed
     * push, and a message with neither is ignored.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        log.debug("Connectivity: onMessageReceived: " + remoteMessage.getData());

        String pushType;
        String pushServerId;
        String messageToBeChecked;

        Map<String, String> data = remoteMessage.getData();
        pushType = data.get("type");
        pushServerId = data.get("serverId");
        messageToBeChecked = data.get("body");
        if (pushType != null) {
            handlePushType(remoteMessage, pushType, pushServerId);
        } else if (messageToBeChecked != null) {
            handleChatMessage(messageToBeChecked);
        }
    }

    /**
     * Only signals the change; the token string itself is not put into the intent.
     */
    @Override
    public void onNewToken(String token) {
        log.debug("Refreshed token");
        super.onNewToken(token);
        startServiceForIntent(new FirebaseTokenChangedIntent(getApplicationContext(), SwyxService.class));
    }
}
