/*
 * Declares push notification subscription per service: callers name a service to start or stop
 * receiving notifications for.
 */
package io.summa.coligo.grid.notification;

import android.util.Log;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.FirebaseMessaging;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.notification.INotificationManager;
import io.summa.coligo.grid.notification.NotificationSubscribeMapper;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.*;

/** Contract of NotificationManager, taken from the methods it implements. */
public interface INotificationManager {

    /**
     * Adds notifications for this one service.
     */
    void subscribeToService(String service);

    /**
     * Removes notifications for this one service only.
     */
    void unsubscribeFromService(String service);
}

