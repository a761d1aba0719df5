/*
 * Static setters that assign the package-private dependency fields of a ChatNotificationReceiver
 * from outside its constructor. Each method writes one field and replaces any value already there.
 */
package com.tallerex.mobile2019.receiver;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.notification2.NotificationHelper;

public final class ChatNotificationInjector {


    public static void setNotificationHelper(ChatNotificationReceiver chatReceiver, NotificationHelper notificationHelper) {
        chatReceiver.notificationHelper = notificationHelper;
    }

    public static void setChatManager(ChatNotificationReceiver chatReceiver, ChatFacade chatFacade) {
        chatReceiver.chatManager = chatFacade;
    }



}
