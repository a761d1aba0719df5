package com.tallerex.mobile2019.views2;

import android.net.Uri;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactCallAction;

import java.util.List;

/**
 * Contact list view covering the loading, empty, error and permission-denied states.
 */
public interface ContactListView extends BaseView {


    void showAbcKeys();
    void showDigitKeys();
    void sendDeleteKey();
    void disableCallButton();

    void returnChosenNumber(String number);

    /**
     * Lets the presenter read the current filter from the view.
     */
    ContactCallAction getDialPadMode();

    void showContacts(List<Contact> contacts);
    void clearInput();

    void enableCallButton();
    void refreshDialPad();

    void showContact(Uri photoPath, String type, String contactType);
}
