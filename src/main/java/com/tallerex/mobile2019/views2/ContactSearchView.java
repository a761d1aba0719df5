package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.ContactsViewModel;

/**
 * The contacts search screen: the contacts model, the keyboard and the load error.
 */
public interface ContactSearchView extends BaseView {

    void bindViewModel(ContactsViewModel viewModel);
    void hideKeyboard();
    void showContactsLoadError();
}
