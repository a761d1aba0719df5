/*
 * Creates a ContactDetailsPresenter by passing its nine collaborators straight to the constructor.
 * The returned presenter still needs ContactDetailsPresenterInjector to set its action and chat
 * fields, and attachView before use.
 */
package com.tallerex.mobile2019.contactdetails.presenter;

import android.app.Activity;

import com.tallerex.mobile2019.usecase.contacts.ContactListView;
import com.tallerex.mobile2019.usecase.contacts.ContactUpdater;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.usecase.sync.RemoveRecentsUseCase;
import com.tallerex.mobile2019.usecase.sync.ViewModelUseCase;
import com.tallerex.mobile2019.device.ContactCallStarter;
import com.tallerex.mobile2019.device.RingtonePlayer;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.model.ContactDetailsViewModel;

public final class ContactDetailsPresenterFactory {

  /**
   * Arguments are forwarded in constructor order. callOptionsAction, chatController and favoriteAction stay
   * unset until ContactDetailsPresenterInjector fills them.
   */
  public static ContactDetailsPresenter create(Activity activity, ContactCallStarter navigator, RemoveRecentsUseCase removeRecentsUseCase,
      ContactListView<ContactDetailsViewModel> contactLoader, FavoriteContactUseCase favoriteUseCase,
      ViewModelUseCase<ContactDetailsViewModel> recentCallsUseCase, RingtonePlayer ringtonePlayer, EventBus eventBus,
      ContactUpdater contactUpdater) {
    // No collaborator is checked or wrapped here; a null argument is stored as is in the
    // presenter's field.
    return new ContactDetailsPresenter(activity, navigator, removeRecentsUseCase, contactLoader, favoriteUseCase, recentCallsUseCase,
        ringtonePlayer, eventBus, contactUpdater);
  }
}
