/*
 * Orders contacts alphabetically and case-insensitively, using the last name as the main key and
 * the first name to break ties.
 */
package com.tallerex.mobile2019.contacts.util;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.util.Comparator;

public class ContactComparator implements Comparator<Contact> {

    /**
     * Reduces compareToIgnoreCase to exactly -1, 0 or 1.
     */
    private int compareNames(String x, String y) {
        int nScore = x.compareToIgnoreCase(y);

        if (nScore == 0 ) {
            return 0;
        }
        if (nScore < 0 ) {
            return -1;
        } else {
            return 1;
        }
    }

    @Override
    public int compare(Contact contact1, Contact contact2) {
        // The main key is the last name. When the last name is null or empty, the first name
        // stands in; when both are missing, the key is "". Example: a contact with only first name
        // "Anna" sorts as "Anna", before last name "Baker".
        String c1LastName = contact1.getLastname()!=null?(!contact1.getLastname().isEmpty()?contact1.getLastname():(contact1.getFirstname()!=null?contact1.getFirstname():"")):contact1.getFirstname()!=null?contact1.getFirstname():"";
        String c2LastName = contact2.getLastname()!=null?(!contact2.getLastname().isEmpty()?contact2.getLastname():(contact2.getFirstname()!=null?contact2.getFirstname():"")):contact2.getFirstname()!=null?contact2.getFirstname():"";

        int nLastNameScore = compareNames( c1LastName, c2LastName);
        // The tie-break uses the real first names, with null treated as "". Example: "Lee, Ann"
        // sorts before "Lee, Bob".
        if( nLastNameScore == 0) {

            String c1FirstName = contact1.getFirstname()!= null?contact1.getFirstname():"";
            String c2FirstName = contact2.getFirstname()!=null?contact2.getFirstname():"";

            return compareNames(c1FirstName, c2FirstName);
        } else {
            return nLastNameScore;
        }
    }
}
