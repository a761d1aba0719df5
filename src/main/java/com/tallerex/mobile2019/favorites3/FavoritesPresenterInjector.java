/*
 * Writes each of the presenter's package-private collaborator fields directly, one setter per
 * field. This class must stay in the presenter's package for those writes to compile.
 */
package com.tallerex.mobile2019.favorites3;

import com.tallerex.mobile2019.chat.ChatFacade;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.device.CallDialer;
import com.tallerex.mobile2019.views.contextmenu.actions.CallOptionsAction;
import com.tallerex.mobile2019.views.contextmenu.actions.FavoriteAction;

public final class FavoritesPresenterInjector {
  /**
   * buildContextMenu sets this action's target and registers it as the call-options entry.
   */
  public static void setActionMenu(
      FavoritesPresenter instance, CallOptionsAction actionMenu) {
    instance.actionMenu = actionMenu;
  }

  public static void setChatManager(
      FavoritesPresenter instance, ChatFacade chatManager) {
    instance.chatManager = chatManager;
  }

  /**
   * callContact dials through this object when no sync is running.
   */
  public static void setIconLoader(
      FavoritesPresenter instance, CallDialer iconLoader) {
    instance.iconLoader = iconLoader;
  }

  public static void setNavigator(
      FavoritesPresenter instance, AppSettings navigator) {
    instance.navigator = navigator;
  }

  /**
   * This one FavoriteAction is reused: every context-menu build resets its mode to REMOVE and its
   * single number.
   */
  public static void setMenuItems(
      FavoritesPresenter instance, FavoriteAction menuItems) {
    instance.menuItems = menuItems;
  }
}
