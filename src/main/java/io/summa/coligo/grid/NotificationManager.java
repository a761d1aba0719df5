/*
 * Registers this device for push notifications with the grid's notification channel. When the
 * channel is joined, it subscribes the CHAT service and, if calls are enabled, the CALL service.
 * Each subscription first fetches the Firebase Cloud Messaging registration token asynchronously,
 * then pushes a subscribe command carrying the service, the token and the android vendor.
 * Unsubscribing pushes an unsubscribe command with no token, and the results of both commands are
 * only logged.
 */
package io.summa.coligo.grid;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.firebase.messaging.FirebaseMessaging;

import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.notification.INotificationManager;
import io.summa.coligo.grid.notification.NotificationSubscribeMapper;
import io.summa.coligo.grid.phoenix.Envelope;

/**
 * The Class NotificationManager. 
 * 
 * Everything about notifications in Coligo to Grid
 * <ul>
 * <li>subscribing to notifications</li>
 * </ul>
 */
public class NotificationManager extends GridConnectedManager<Void, Void> implements INotificationManager, ChannelStackListener {

    public static final String TAG = NotificationManager.class.getSimpleName();

    /**
     * The constant VENDOR value of which is <b>android</b>
     */
    public static final String VENDOR = "android";

    @Override
    public void onJoin(Envelope envelope) {

        Log.d(TAG, "onJoin: ");

        // Calls are requested before chat, but each request waits on its own token fetch, so the
        // server may receive them in either order.
        if (grid.getCallManager().callsEnabled()) {

            Log.v(TAG, "subscribeToService: " + "CALL, onJoin");
            // Goes through the grid's notification manager rather than calling this method
            // directly.
            grid.getNotificationManager().subscribeToService(NotificationManager.SERVICE.CALL);
        }

        Log.v(TAG, "subscribeToService: " + "CHAT, onJoin");
        grid.getNotificationManager().subscribeToService(NotificationManager.SERVICE.CHAT);
    }

    @Override
    public void onError(GridError error) {
        Log.e(TAG, "onError: ");
    }

    /**
     * No events to dispatch, since both type parameters are Void.
     */
    @Override
    protected void notifyInternalObservers(Void eventType, Object... args) {
        
    }

    @Override
    protected void notifyObservers(Void eventType, Object... args) {
        
    }

    /**
     * Subscribes to the service.
     *
     * @param service the service
     */
    @Override
    public void subscribeToService(final String service) {

        Log.d(TAG, "subscribe() called with service = " + service);

        // Without an executor argument, Play services runs this listener on the main thread.
        OnCompleteListener<String> tokenListener = new OnCompleteListener<String>() {

            @Override
            public void onComplete(Task<String> task) {

                // A failed token fetch is logged and this subscription is dropped; nothing here
                // retries it.
                if (!task.isSuccessful()) {

                    Log.w(TAG, "Fetching FCM registration token failed", task.getException());
                    return;
                }

                // Get new FCM registration token
                String token = task.getResult();

                Log.d(TAG, "subscribe() called with token (2) = " + token);

                subscribeCommand(service, token);
            }
        };

        // Only the completion listener is registered; it calls subscribeCommand with the
        // token it receives.
        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(tokenListener);
    }

    /**
     * Pushes the subscribe payload as the subscribe event. The callback only logs the outcome, so
     * failures never reach the caller of subscribeToService.
     */
    private void subscribeCommand(String service, String token) {

        Log.v(TAG, "Command NOTIFICATION: SUBSCRIBE [ START ]");

        PushCallback callback = new PushCallback() {

            @Override
            public void onError(GridError error) {
                Log.v(TAG, "Command NOTIFICATION: SUBSCRIBE [ FAILURE ]");
                Log.e(TAG, "onError: " + error.toString());
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command NOTIFICATION: SUBSCRIBE [ OK ]");
            }
        };

        // For example, subscribing CHAT passes chat, the fetched token and android to the mapper.
        JsonNode payload = NotificationSubscribeMapper.mapNotificationSubscribe(service, token, VENDOR);

        grid.getNotificationChannelInternal().push("subscribe", payload, callback);
    }

    /**
     * Unsubscribes from the service.
     *
     * @param service the service
     */
    @Override
    public void unsubscribeFromService(String service) {

        Log.d(TAG, "unsubscribe() called with: service = [" + service + "]");

        unsubscribeCommand(service);
    }

    private void unsubscribeCommand(String service) {

        // A null service selects the mapper's no-argument overload; a non-null one is passed to
        // the one-argument overload.
        JsonNode payload = (null == service)
                            ? NotificationSubscribeMapper.mapNotificationUnsubscribe()
                            : NotificationSubscribeMapper.mapNotificationUnsubscribe(service);

        Log.v(TAG, "Command NOTIFICATION:UNSUBSCRIBE [ START ]");

        PushCallback callback = new PushCallback() {

            @Override
            public void onError(GridError error) {
                Log.v(TAG, "Command NOTIFICATION:UNSUBSCRIBE [ FAILURE ]");
                Log.e(TAG, "onError: " + error.toString());
            }

            @Override
            public void onSuccess() {
                Log.v(TAG, "Command NOTIFICATION:UNSUBSCRIBE [ OK ]");
            }
        };

        // No token is sent, unlike subscribe, so this push does not wait on Firebase.
        grid.getNotificationChannelInternal().push("unsubscribe", payload, callback);
    }

    /**
     * Deprecated no-op; this manager keeps no subscribers.
     */
    @Override @Deprecated public void subscribe(Void subscriber) {
    }

    /**
     * Unlike subscribe, this still delegates to the base class.
     */
    @Override @Deprecated public void unsubscribe(Void subscriber) {
        super.unsubscribe(subscriber);
    }

    /**
     * The Class SERVICE. 
     * 
     * @see NotificationManager#subscribeToService(String)
     */
    public static class SERVICE {

        /** The Constant CALL. */
        public static final String CALL = "call";

        /** The Constant CHAT. */
        public static final String CHAT = "chat";
    }
}
