/*
 * Injects the collaborators of a ChatConversationFragment by assigning each one straight into a
 * field of that fragment, with one static setter per field. Because the fields are written
 * directly, each must stay visible to this package, and a renamed or private field breaks the
 * matching setter at compile time. Nothing here checks for null, so a null argument is stored as
 * given.
 */
package com.tallerex.mobile2019.chat.conversation;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.sip.usecase.ContactIdsUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.notification2.NotificationHelper;
import com.tallerex.mobile2019.views.contextmenu.actions.MakeCallAction;

public final class ChatFragmentInjector {
    public static void setEventBus(ChatConversationFragment chatConversationFragment, EventBus eventBus) {
        chatConversationFragment.eventBus = eventBus;
    }

    public static void setChatFacade(ChatConversationFragment chatConversationFragment, ChatFacade chatFacade) {
        chatConversationFragment.chatFacade = chatFacade;
    }

    public static void setNotificationHelper(ChatConversationFragment chatConversationFragment, NotificationHelper notificationHelper) {
        chatConversationFragment.notificationHelper = notificationHelper;
    }

    public static void setContactIdsUseCase(ChatConversationFragment chatConversationFragment, ContactIdsUseCase contactIdsUseCase) {
        chatConversationFragment.contactIdsUseCase = contactIdsUseCase;
    }

    public static void setCallAction(ChatConversationFragment chatConversationFragment, MakeCallAction makeCallAction) {
        chatConversationFragment.callAction = makeCallAction;
    }

    /**
     * Takes the same type as setCallAction but writes the separate secondCallAction field, so the
     * fragment keeps two call action references that are set independently.
     */
    public static void setSecondCallAction(ChatConversationFragment chatConversationFragment, MakeCallAction makeCallAction) {
        chatConversationFragment.secondCallAction = makeCallAction;
    }

    public static void setAppSettings(ChatConversationFragment chatConversationFragment, AppSettings appSettings) {
        chatConversationFragment.appSettings = appSettings;
    }
}
