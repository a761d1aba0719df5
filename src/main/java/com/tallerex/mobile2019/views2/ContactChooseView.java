package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.ContactsListMode;

/**
 * Detail screen view, which also has a separate empty state.
 */
public interface ContactChooseView extends BaseView {
    void showContactChooser(ContactsListMode model);
    void loadBrandImage();
    void hideSoftKeyboard();
}
