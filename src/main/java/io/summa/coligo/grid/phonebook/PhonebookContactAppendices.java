/*
 * Keeps a contact's email addresses in the order added, duplicates included; getEmails returns the
 * live list.
 */
package io.summa.coligo.grid.phonebook;

import java.util.LinkedList;
import java.util.List;

public class PhonebookContactAppendices {

    private final List<String> emails;

    public PhonebookContactAppendices() {
        emails = new LinkedList<>();
    }

    public void addEmail(String email) {
        emails.add(email);
    }

    public List<String> getEmails() {
        return emails;
    }
}
