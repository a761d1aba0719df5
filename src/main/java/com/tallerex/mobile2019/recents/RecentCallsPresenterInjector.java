/*
 * Static setters for the package-private collaborators of RecentCallsPresenter that the
 * constructor leaves unset.
 */
package com.tallerex.mobile2019.recents;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;

public final class RecentCallsPresenterInjector {
    /**
     * Each setter only assigns a field, so it must run before buildMenu or the dialing methods
     * read that field.
     */
    public static void setCallMenu(RecentCallsPresenter instance, CallOptionsAction callMenu) {
        instance.callMenu = callMenu;
    }

    public static void setChat(RecentCallsPresenter instance, ChatFacade chat) {
        instance.chat = chat;
    }

    public static void setDialer(RecentCallsPresenter instance, CallDialer dialer) {
        instance.dialer = dialer;
    }

    public static void setFavoriteActions(RecentCallsPresenter instance, FavoriteAction favoriteActions) {
        instance.favoriteActions = favoriteActions;
    }

}
