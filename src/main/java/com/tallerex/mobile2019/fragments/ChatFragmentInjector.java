/*
 * Static setters that write ChatFragment's package-visible fields directly. Each setter stores one
 * dependency, overwrites any earlier value and has no null check, so the setters can run in any
 * order.
 */
package com.tallerex.mobile2019.fragments;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;

public final class ChatFragmentInjector {
    public static void injectChatEventBus(final ChatFragment target, final EventBus chatEventBus) {
        target.chatEventBus = chatEventBus;
    }

    public static void injectContactsLoader(final ChatFragment target, final ContactsLoader contactsLoader) {
        target.contactsLoader = contactsLoader;
    }

    public static void injectMakeCallAction(final ChatFragment target, final MakeCallAction makeCallAction) {
        target.makeCallAction = makeCallAction;
    }

    /**
     * A NotificationHelper is stored as notificationHelper.
     */
    public static void injectNotificationHelper(final ChatFragment target, final NotificationHelper notificationHelper) {
        target.notificationHelper = notificationHelper;
    }

    public static void injectAppSettings(
            final ChatFragment target,
            final AppSettings appSettings
    ) {
        target.appSettings = appSettings;
    }

    /**
     * The ChatFacade is stored in the field named chatRoomRepository, so it is reached under that
     * name rather than one matching its type.
     */
    public static void injectChatRoomRepository(
            final ChatFragment target,
            final ChatFacade chatRoomRepository
    ) {
        target.chatRoomRepository = chatRoomRepository;
    }
}
