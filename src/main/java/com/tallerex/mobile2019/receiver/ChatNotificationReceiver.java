/*
 * Sends the reply typed into a chat notification. On each broadcast it first fills its chat and
 * notification fields from the application's component. It then reads the remote-input text,
 * notification id and chat id from the intent and sends the message. Only a successful send is
 * reported to the notification helper, with the same text, id and chat; an error is only logged.
 */
package com.tallerex.mobile2019.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.core.app.RemoteInput;

import com.tallerex.mobile2019.activities.SwyxApplication;
import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.chat.callbacks.SendMessageListener;
import com.tallerex.mobile2019.injection.component.ChatNotificationInjectorImpl;
import com.tallerex.mobile2019.notification2.NotificationHelper;

public class ChatNotificationReceiver extends BroadcastReceiver {

    ChatFacade chatManager;
    NotificationHelper notificationHelper;

    /**
     * The application context must be a SwyxApplication, or the cast throws. This runs at the
     * start of every onReceive, before chatManager and notificationHelper are used; until then
     * both are null.
     */
    private void injectDependencies(Context context) {
        ChatNotificationInjectorImpl.Builder builder = ChatNotificationInjectorImpl.builder();
        SwyxApplication application = (SwyxApplication) context.getApplicationContext();
        builder.component(application.getAppComponent());
        builder.build().injectReceiver(this);
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        injectDependencies(context);

        Bundle remoteInput = RemoteInput.getResultsFromIntent(intent);
        Log.d("Send message", "Send message onReceived");
        // The bundle is null when the intent carries no remote-input results, and then nothing is
        // sent.
        if (remoteInput != null) {
            final String replyText = remoteInput.getString("key_text_reply");
            // If these extras are missing, the id is 0 and the chat id is null, and both are
            // passed on unchanged.
            final int notificationId = intent.getIntExtra("notification_id", 0);
            final String chatId = intent.getStringExtra("chat_id");
            Log.d("Send message", "Send message Authentication listener " + chatManager.isConnected());
            Log.d("Send message", "Send message Notification Id " + notificationId);
            chatManager.sendMessage(chatId, replyText, new SendMessageListener() {
                @Override
                public void onSuccess() {
                    Log.d("Send message", "Send message onSuccess");
                    notificationHelper.handleResponseSent(replyText, notificationId, chatId);
                }

                @Override
                public void onError() {
                    Log.d("Send message", "Send message onError");
                }
            });
        }
    }
}
