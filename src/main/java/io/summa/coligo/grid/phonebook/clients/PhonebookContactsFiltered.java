/*
 * Contacts-only phonebook that keeps contacts in a set without duplicates and answers text
 * searches over them plus the device's local contacts. Group operations, and the group-aware add
 * hook, throw UnsupportedOperationException. search gathers the candidates, checks the shape of
 * the query, filters each candidate with validate, and sorts the matches by lower-cased display
 * name.
 */
package io.summa.coligo.grid.phonebook.clients;

import android.text.TextUtils;
import android.util.Log;

import io.summa.coligo.grid.phonebook.PhonebookContact;
import io.summa.coligo.grid.phonebook.PhonebookGroup;
import io.summa.coligo.grid.phonebook.SerchablePhonebookContacts;
import io.summa.coligo.grid.phonebook.local.LocalContactsProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArraySet;

public class PhonebookContactsFiltered extends Phonebook implements SerchablePhonebookContacts {
    /**
     * getContacts returns this live set, so callers can change it without going through addContact
     * and removeContact; observers are not notified of such changes.
     */
    private final CopyOnWriteArraySet<PhonebookContact> contacts = new CopyOnWriteArraySet<PhonebookContact>();
    private final String tag = PhonebookContactsFiltered.class.getSimpleName();

    public PhonebookContactsFiltered() {
        Log.v(tag, "Initialized");
    }

    private void dieByGroupCause() throws UnsupportedOperationException {
        throw new UnsupportedOperationException("Only contacts collection supported by this client.");
    }

    /**
     * The parameter shadows the field, so this reorders the collection passed in by clearing and
     * refilling it. The result is sorted only when that collection keeps insertion order, as the
     * LinkedList from search does.
     */
    private synchronized void sortContacts(final Collection<PhonebookContact> contacts)
    {
        final ArrayList<PhonebookContact> sorted = new ArrayList<PhonebookContact>(contacts);
        Collections.sort(sorted,
                new Comparator<PhonebookContact>() {
                    @Override
                    public int compare(PhonebookContact lhs, PhonebookContact rhs) {
                        // A null element ends the sort with an IllegalArgumentException.
                        if (lhs != null && rhs != null)
                        {
                            return lhs.getDisplayName().toLowerCase().compareTo(rhs.getDisplayName().toLowerCase());
                        }

                        throw new IllegalArgumentException("Can't compare null " + "[1]");
                    }
                });

        contacts.clear();
        contacts.addAll(sorted);
    }

    @Override
    public void addContact(PhonebookContact contact) throws IllegalArgumentException, IllegalStateException
    {
        // add returns false when an equal element is already present, so a duplicate is ignored
        // and observers hear only about new contacts.
        if(this.contacts.add(contact))
        {
            onContactAdd(contact);
        }
    }

    @Override
    public void addContacts(Collection<PhonebookContact> contacts) throws IllegalArgumentException, IllegalStateException
    {
        for(final PhonebookContact contact : contacts)
        {
            addContact(contact);
        }
    }

    @Override
    public void addGroup(PhonebookGroup group) throws UnsupportedOperationException
    {
        dieByGroupCause();
    }

    @Override
    public void addGroups(Collection<PhonebookGroup> groups) throws UnsupportedOperationException
    {
        dieByGroupCause();
    }

    @Override
    public void afterContactAdd(PhonebookGroup group, PhonebookContact contact) throws UnsupportedOperationException
    {
        // Throws, so onContactAdd(group, contact, count) on this phonebook fails after the
        // observers have already been notified. The group-aware remove hook below does nothing
        // instead.
        dieByGroupCause();
    }

    @Override
    public void afterContactAdd(PhonebookContact contact)
    {
    }

    @Override
    public void afterContactRemove(PhonebookContact contact)
    {
    }

    @Override
    public void afterContactRemove(PhonebookGroup group, PhonebookContact contact)
    {
    }

    @Override
    public void afterGroupAdd(PhonebookGroup group) throws UnsupportedOperationException
    {
        dieByGroupCause();
    }

    @Override
    public void afterGroupRemove(PhonebookGroup group) throws UnsupportedOperationException
    {
        dieByGroupCause();
    }

    public List<PhonebookContact> getAllContacts() {
        // Returns a copy, so callers may change it without touching the set.
        return new LinkedList<PhonebookContact>(contacts);
    }

    @Override
    public Collection<PhonebookContact> getContacts() {
        return contacts;
    }

    @Override
    public Collection<PhonebookGroup> getGroups() throws UnsupportedOperationException
    {
        dieByGroupCause();
        // Never reached, because dieByGroupCause always throws.
        return null;
    }

    @Override
    public void removeContact(PhonebookContact contact) throws IllegalArgumentException, IllegalStateException
    {
        // Observers are told only when the contact was actually present.
        if(this.contacts.remove(contact))
        {
            onContactRemove(contact);
        }
    }

    @Override
    public void removeGroup(PhonebookGroup group)  throws UnsupportedOperationException
    {
        dieByGroupCause();
    }

    @Override
    public List<PhonebookContact> search(Object... query) throws IllegalStateException, IllegalArgumentException {
        // Candidates are this phonebook's contacts followed by the local contacts. They are held
        // in a list, so nothing is de-duplicated between the two sources.
        final List<PhonebookContact> result = new LinkedList<PhonebookContact>(contacts);
        final LocalContactsProvider localContactsProvider = LocalContactsProvider.INSTANCE.get();
        if(localContactsProvider != null){
            final List<PhonebookContact> localContacts = localContactsProvider.getAsPhonebookContacts();
            if(localContacts.isEmpty()){
                Log.w(tag, "No local contacts");
            } else {
                Log.w(tag, "Local contacts count: " + localContacts.size());
                result.addAll(localContacts);
            }
        } else Log.w(tag, "Local contacts provider is null");

        // A null or zero-length query returns every candidate, unsorted. More than one argument,
        // or a non-String argument, throws IllegalArgumentException.
        if(query != null && query.length > 0)
        {
            if(query.length > 1)
            {
                throw new IllegalArgumentException("Only 1 argument acceptable");
            }
            if(query[0] instanceof String)
            {
                // An empty string falls through to the unsorted full list; any other string
                // filters and sorts. Example: the query "jo" keeps a contact whose first name is
                // John.
                if(!((String)query[0]).toLowerCase().isEmpty())
                {
                    final List<PhonebookContact> filtered = new LinkedList<PhonebookContact>();
                    for(final PhonebookContact contact : result)
                    {
                        if(validate(contact, query))
                            filtered.add(contact);
                    }

                    sortContacts(filtered);
                    return filtered;
                }
            }
            else
            {
                throw new IllegalArgumentException("Only String type argument acceptable");
            }
        }

        return new LinkedList<PhonebookContact>(result);
    }

    @Override
    public boolean validate(PhonebookContact contact, Object... query) {
        // Expects query[0] to be a String, as search has already checked. Both sides are
        // lower-cased, so name and company matching ignores case.
        final String strQuery = ((String) query[0]).toLowerCase();

        final String firstName = contact.getData(PhonebookContact.DATA_FIRST_NAME);
        final String lastName = contact.getData(PhonebookContact.DATA_LAST_NAME);
        final String phoneNumber = contact.getData(PhonebookContact.DATA_NUMBERS);
        final String companyName = contact.getData(PhonebookContact.DATA_COMPANY_NAME);
        // Matches any query containing at least one digit or one of . * + ? ^ $ { } ( ) |, which
        // are literal inside the character class.
        final String patternString = "(.*)[0-9.*+?^${}()|](.*)";

        // The stored DATA_NUMBERS value is checked only for queries matching that pattern, by
        // plain substring. Example: "55" matches a number containing "555", while "ann" never
        // looks at the number.
        final boolean phoneMatch =
                (phoneNumber != null && strQuery.matches(patternString) && phoneNumber.contains(strQuery)
                );

        // One field containing the query is enough; null or empty fields are skipped.
        return (!TextUtils.isEmpty(firstName) && firstName.toLowerCase().contains(strQuery)) ||
                        (!TextUtils.isEmpty(lastName) && lastName.toLowerCase().contains(strQuery)) ||
                        (!TextUtils.isEmpty(companyName) && companyName.toLowerCase().contains(strQuery)) ||
                        phoneMatch;
    }
}
