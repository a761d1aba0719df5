/*
 * Sets the package-visible action fields of an existing ContactsPresenter, which must happen
 * before its context menu is built.
 */
package com.tallerex.mobile2019.call;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;

public final class ContactsPresenterMembersInjector {

    /**
     * Each method overwrites its field directly, so a second call keeps only the last value.
     */
    public static void injectAddNumberItem(ContactsPresenter instance, FavoriteAction addNumberItem) {
        instance.addNumberItem = addNumberItem;
    }

    public static void injectRemoveNumberItem(ContactsPresenter instance, FavoriteAction removeNumberItem) {
        instance.removeNumberItem = removeNumberItem;
    }

    public static void injectChatItem(ContactsPresenter instance, ChatFacade chatItem) {
        instance.chatItem = chatItem;
    }

}
