/*
 * Builds a ContactsPresenter by passing the six dependencies straight to its constructor, leaving
 * the injected action fields unset.
 */
package com.tallerex.mobile2019.call;

import android.app.Activity;

import com.tallerex.mobile2019.call.repository.PresenceService;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.usecase.contacts.ContactsSource;
import com.tallerex.mobile2019.navigation.ContactRouter;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.model.ContactsViewModel;

public final class ContactsPresenterFactory {

    /**
     * Arguments keep the constructor's order; the activity must be a FragmentActivity for the
     * constructor's cast.
     */
    public static ContactsPresenter create(Activity activity, ContactRouter navigator, ContactsSource<ContactsViewModel> fragmentViewModelProvider, AppSettings dialogState, EventBus presenceEventBus, PresenceService callSettings) {
        return new ContactsPresenter(activity, navigator, fragmentViewModelProvider, dialogState, presenceEventBus, callSettings);
    }
}
