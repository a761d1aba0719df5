/*
 * Fills the three package-visible fields of a ContactDetailsPresenter after construction, one
 * static setter per field, writing them directly because it shares the presenter's package.
 */
package com.tallerex.mobile2019.contactdetails.presenter;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;

public final class ContactDetailsPresenterInjector {

  /**
   * Must run before createContextMenu, which dereferences callOptionsAction on every call.
   */
  public static void setCallOptionsAction(ContactDetailsPresenter contactDetailsPresenter, CallOptionsAction callOptionsAction) {
    contactDetailsPresenter.callOptionsAction = callOptionsAction;
  }

  public static void setChatController(ContactDetailsPresenter contactDetailsPresenter, ChatFacade chatController) {
    contactDetailsPresenter.chatController = chatController;
  }

  public static void setFavoriteAction(ContactDetailsPresenter contactDetailsPresenter, FavoriteAction favoriteAction) {
    contactDetailsPresenter.favoriteAction = favoriteAction;
  }
}
