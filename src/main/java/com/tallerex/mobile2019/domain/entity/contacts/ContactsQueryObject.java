/*
 * Carries the parameters of one contact query in public fields: search text, sort mode, sources
 * and view type.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

import com.tallerex.mobile2019.config.ContactViewType;

import java.util.Arrays;

public class ContactsQueryObject {
    public String searchQuery;
    public ContactSortFieldMode contactSorting;
    public ContactSource[] contactSources;
    public ContactViewType queryType;

    @Override
    public String toString() {
        // contactSources goes through Arrays.toString so each source prints by name; a null array
        // prints as null.
        return "ContactsQueryObject{" +
                "searchQuery='" + searchQuery + '\'' +
                ", contactSorting=" + contactSorting +
                ", contactSources=" + Arrays.toString(contactSources) +
                ", queryType=" + queryType +
                '}';
    }
}
