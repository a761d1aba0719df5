/*
 * Creates a DialerPresenter by passing all seven dependencies to its constructor in the same
 * order. The result still lacks navigator and preferences, which DialerPresenterInjector must set
 * before the presenter dials or receives contact results.
 */
package com.tallerex.mobile2019.incall;

import android.app.Activity;

import com.tallerex.mobile2019.connection.ConnectionState;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.call.repository.SyncStatus;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.sip.api.CallController;
import com.tallerex.mobile2019.usecase.contacts.ContactListInteractor;

public final class DialerPresenterFactory {
    public static DialerPresenter create(Activity activity, ContactListInteractor contactsRepository, AppSettings phoneService, SyncStatus networkChecker, CallController callService, EventBus callManager, ConnectionState connectionState){
        return new DialerPresenter(activity, contactsRepository, phoneService, networkChecker, callService, callManager, connectionState);
    }
}
