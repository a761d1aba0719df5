package com.tallerex.mobile2019.views2;

import android.net.Uri;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactCallAction;

import java.util.List;

/**
 * The dial pad screen: its keys, input field, call button and the contact it shows.
 */
public interface DialpadView extends BaseView {


    void showAbcKeys();
    void showDigitKeys();
    void sendDeleteKey();
    void disableCallButton();

    void returnChosenNumber(String number);

    /**
     * Lets the presenter read the current dial pad mode from the view.
     */
    ContactCallAction getDialPadMode();

    void showContacts(List<Contact> contacts);
    void clearInput();

    void enableCallButton();
    void refreshDialPad();

    void showContact(Uri imageUri, String fullName, String phoneNumber);
}
