/*
 * Adapts the use case's stream of group lists to a ContactListView: each emitted list goes to
 * showContacts and each error to showError, after the base subscriber's own handling has run.
 */
package com.tallerex.mobile2019.presenter.contactlist.subscriber;

import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.sip.usecase.BaseSubscriber;

import java.util.List;

/**
 * subscriber for managing contact lists
 */
public class ContactListSubscriber extends BaseSubscriber<List<Group>> {

    private final ContactListView view;

    public ContactListSubscriber(final ContactListView view) {
        this.view = view;
    }

    @Override
    public void onNext(List<Group> model) {
        super.onNext(model);

        view.showContacts(model);
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);

        view.showError(e);
    }
}
