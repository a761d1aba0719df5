/*
 * Data client that holds a single in-memory PhonebookContactsFiltered and hands it back from get
 * and obtain. Each insert replaces the held phonebook with a fresh one built from the model's
 * contacts. The client's entity callbacks are attached before the contacts are added, so those
 * callbacks hear each addition. The update and diff checks succeed without doing anything, and the
 * contact-level and group-level operations report false.
 */
package io.summa.coligo.grid.phonebook.clients;

import io.summa.coligo.grid.data.DataProviderCallback;
import io.summa.coligo.grid.data.DataProviderObtainingCallback;

public class PhonebookContactsFilteredClient extends PhonebookDataClient {
    /**
     * Null until the first insert. A delete with a null model, or a delete before any insert,
     * resets it to null.
     */
    private Phonebook phonebook;

    @Override
    protected void deleteImpl(Phonebook phonebookModel, DataProviderCallback callback) {
        // With both phonebooks present, the model's contacts are removed straight from the live
        // set, bypassing removeContact, so observers are not notified.
        if (phonebookModel != null && phonebook != null) {
            if (phonebook.getContacts() != null)
                phonebook.getContacts().removeAll(phonebookModel.getContacts());
            if (phonebook.getGroups() != null)
                phonebook.getGroups().removeAll(phonebookModel.getGroups());
        } else phonebook = null;
        callback.onSuccess();
    }

    @Override
    public Phonebook get() {
        return phonebook;
    }

    @Override
    protected void insertImpl(final Phonebook phonebookModel, DataProviderCallback callback) {
        // The model's groups are not copied, because the new phonebook accepts contacts only. The
        // previous phonebook and its contents are dropped.
        phonebook = new PhonebookContactsFiltered();
        phonebook.attachEntityCallbacks(this);
        phonebook.addContacts(phonebookModel.getContacts());

        callback.onSuccess();
    }

    @Override
    public void obtain(DataProviderObtainingCallback<Phonebook> callback) {
        // Unlike get, which returns null, this reports an error when no phonebook is held.
        if(phonebook != null) callback.onSuccess(phonebook);
        else callback.onError("No phonebook initialized.");
    }

    @Override
    protected void updateImpl(DataProviderCallback callback) {
        callback.onSuccess();
    }

    @Override
    public Phonebook obtain() {
        return phonebook;
    }

    @Override
    protected boolean insertImpl(final Phonebook phonebookModel) {
        phonebook = new PhonebookContactsFiltered();
        phonebook.attachEntityCallbacks(this);
        phonebook.addContacts(phonebookModel.getContacts());

        return true;
    }

    @Override
    protected boolean deleteImpl(Phonebook phonebookModel) {
        if (phonebookModel != null && phonebook != null) {
            if (phonebook.getContacts() != null)
                phonebook.getContacts().removeAll(phonebookModel.getContacts());
            if (phonebook.getGroups() != null)
                phonebook.getGroups().removeAll(phonebookModel.getGroups());
        } else phonebook = null;
        return true;
    }

    @Override
    protected boolean updateImpl() {
        return true;
    }

    @Override
    protected boolean deleteContactsImpl(Phonebook contactsPhonebook) {
        // Contact-level and group-level changes are reported as not done by this client.
        return false;
    }

    @Override
    protected boolean deleteGroupsImpl(Phonebook groupsPhonebook) {
        return false;
    }

    @Override
    protected boolean insertContactsImpl(Phonebook phonebookModel) {
        return false;
    }

    @Override
    protected boolean insertGroupsImpl(Phonebook phonebookModel) {
        return false;
    }

    @Override
    protected boolean noDiffImpl() {
        return true;
    }
}
