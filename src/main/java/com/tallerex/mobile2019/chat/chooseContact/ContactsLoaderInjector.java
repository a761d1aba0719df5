/*
 * Writes the activity's package-private contactsLoader field from outside, which lets injection
 * code supply the loader. It has to run before the activity's onResume loads contacts.
 */
package com.tallerex.mobile2019.chat.chooseContact;

import com.tallerex.mobile2019.usecase.contacts.ContactsLoader;

public final class ContactsLoaderInjector {

    public static void setContactsLoader(ChatChooseContactActivity chatChooseContactActivity, ContactsLoader contactsLoader) {
        chatChooseContactActivity.contactsLoader = contactsLoader;
    }
}
