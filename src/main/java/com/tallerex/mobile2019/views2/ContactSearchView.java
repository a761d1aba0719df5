package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.ContactsViewModel;

/**
 * Search view covering the start, result and cleared states.
 */
public interface ContactSearchView extends BaseView {

    void bindViewModel(ContactsViewModel contacts);
    void hideKeyboard();
    void showContactsLoadError();
}
