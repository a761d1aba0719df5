package io.summa.coligo.grid.phonebook;

/**
 * Phonebook events of PhonebookManager.
 */
public interface PhonebookUpdateListener {

    void onPhonebookListener();
}
