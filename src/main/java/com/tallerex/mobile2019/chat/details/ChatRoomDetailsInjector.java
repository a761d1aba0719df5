/*
 * Sets the injected fields of ChatRoomDetailsFragment one by one. Each static method assigns a
 * single field directly, which works because the fields are package-private and this class shares
 * their package.
 */
package com.tallerex.mobile2019.chat.details;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.sip.usecase.ContactIdsUseCase;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.event.EventBus;

public final class ChatRoomDetailsInjector {

    public static void injectEventBus(ChatRoomDetailsFragment fragment, EventBus eventBus) {
        fragment.eventBus = eventBus;
    }

    public static void injectContactService(ChatRoomDetailsFragment fragment, ContactIdsUseCase contactService) {
        fragment.contactService = contactService;
    }

    public static void injectUserSession(ChatRoomDetailsFragment fragment, AppSettings userSession) {
        fragment.userSession = userSession;
    }

    public static void injectChatManager(ChatRoomDetailsFragment fragment, ChatFacade chatManager) {
        fragment.chatManager = chatManager;
    }
}
