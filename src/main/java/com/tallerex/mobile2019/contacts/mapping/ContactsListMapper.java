/*
 * Keeps the contacts list view model in step with a fresh query result. When the target already
 * has items, bind updates them in place if the result holds exactly the same contacts, and
 * otherwise rebuilds the list with ContactViewModelProvider. An empty or null list always gets new
 * items. Either way the list is sorted afterwards with ContactViewModelComparator.
 */
package com.tallerex.mobile2019.contacts.mapping;

import android.content.Context;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.ViewModelBinder;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.model.ContactListItem;
import com.tallerex.mobile2019.model.ContactsViewModel;

import java.util.Collections;
import java.util.List;

public class ContactsListMapper implements ViewModelBinder<ContactsViewModel, List<Contact>> {
    private static final AppLog LOG = AppLog.forClass(ContactsListMapper.class);

    private final ContactViewModelProvider contactMapper;

    public ContactsListMapper(Context context, AppSettings settings) {
        contactMapper = new ContactViewModelProvider(context, settings);
    }

    private void setNewContacts(List<Contact> source, ContactsViewModel target) {
        LOG.debug("map(): newContacts");
        // An empty result stores null rather than an empty item list.
        if(source.isEmpty()) {
            target.setQueriedContacts(null);
        } else {
            target.setQueriedContacts(contactMapper.createItems(source));
        }
    }

    private void mergeContacts(List<Contact> source, ContactsViewModel target) {
        // Same contacts: existing items are updated in place. Any other result rebuilds the whole
        // list.
        if(source.size() == target.contactList.size() && holdsAll(target.contactList, source)) {
            LOG.debug("map(): merge");
            contactMapper.updateItems(source, target.contactList);
        } else {
            LOG.debug("map(): add");
            setNewContacts(source, target);
        }
    }

    /**
     * Checks, via contains and so equals, that each existing item's contact is in the new result.
     * Together with the size check in mergeContacts, items [A, B] and source [B, A] merge, while
     * source [A, C] fails at B and rebuilds.
     */
    private boolean holdsAll(List<ContactListItem> items, List<Contact> source) {
        for (ContactListItem item : items) {
            if (!source.contains(item.contact)) {
                return false;
            }
        }
        return true;
    }

    private boolean hasContacts(ContactsViewModel target) {
        return target.contactList != null && !target.contactList.isEmpty();
    }

    @Override
    public void bind(List<Contact> source, ContactsViewModel target) {
        // A null or empty contactList skips the comparison and builds items directly.
        if (hasContacts(target)) {
            mergeContacts(source, target);
        } else {
            setNewContacts(source, target);
        }
        // Re-sort on model level anyway.
        Collections.sort(target.contactList, new ContactViewModelComparator());
    }
}
