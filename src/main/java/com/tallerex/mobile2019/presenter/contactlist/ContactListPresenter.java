/*
 * Loads contact groups through GroupsUseCase and shows them in a GroupsView. attach initializes
 * and stores the view, registers a ContactListSubscriber that calls back into this presenter, and
 * triggers a reload. Results come back through showContacts, which passes them on only while a
 * view is attached, because detach clears it.
 */
package com.tallerex.mobile2019.presenter.contactlist;

import android.os.Bundle;

import com.tallerex.mobile2019.config.Group;
import com.tallerex.mobile2019.usecase.contacts.GroupsUseCase;
import com.tallerex.mobile2019.presenter.contactlist.subscriber.ContactListSubscriber;
import com.tallerex.mobile2019.presenter.contactlist.subscriber.ContactListView;
import com.tallerex.mobile2019.views2.GroupsView;

import java.util.List;

/**
 * load contact groups and pass them to the view
 */
public class ContactListPresenter implements ContactListView {

    private final GroupsUseCase useCase;
    private GroupsView view;

    public ContactListPresenter(GroupsUseCase useCase) {
        this.useCase = useCase;
    }

    @Override
    public void showError(Throwable e) {

    }

    @Override
    public void showContacts(final List<Group> result) {
        // Does nothing unless attached, since the view is only stored in attach.
        if (view != null) {
            view.showGroups(result);
        }
    }

    /**
     * initViews runs before the view is stored and before the reload starts, so the views exist
     * before any result can be shown.
     */
    public void attach(final GroupsView view, Bundle savedInstanceState) {
        view.initViews();

        this.view = view;
        ContactListSubscriber subscriber = new ContactListSubscriber(this);
        useCase.setSubscriber(subscriber);
        useCase.reload();
    }

    public void detach() {
        this.view = null;
    }
}
