package com.tallerex.mobile2019.views2;

import com.tallerex.mobile2019.model.ContactsListMode;

/**
 * Contact chooser screen: the chooser fragment, the brand image and the soft keyboard.
 */
public interface ContactChooseView extends BaseView {
    void showContactChooser(ContactsListMode mode);
    void loadBrandImage();
    void hideSoftKeyboard();
}
