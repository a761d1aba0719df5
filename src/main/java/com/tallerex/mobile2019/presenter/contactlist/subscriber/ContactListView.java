/*
 * Receives the result or the failure of a contact group load.
 */
package com.tallerex.mobile2019.presenter.contactlist.subscriber;

import com.tallerex.mobile2019.config.Group;

import java.util.List;

public interface ContactListView {

    void showContacts(List<Group> result);

    void showError(Throwable e);
}
