/*
 * Builds the query object for a contacts search from the contacts view model and the app settings.
 * convert copies the search text, takes the sort field from settings, sets the query type to the
 * contacts view, and expands the chosen source through resolveSources. That step turns ALL_SOURCES
 * into the ContactSource.ALL set and drops LOCAL when the local contacts setting is off.
 */
package com.tallerex.mobile2019.contacts.mapping;

import com.tallerex.mobile2019.config.ContactViewType;
import com.tallerex.mobile2019.contacts.util.AppSettings;
import com.tallerex.mobile2019.contacts.util.Converter;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;
import com.tallerex.mobile2019.domain.entity.contacts.ContactsQueryObject;
import com.tallerex.mobile2019.model.ContactsViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ContactsQueryMapper implements Converter<ContactsQueryObject, ContactsViewModel> {
    private final AppSettings settings;

    public ContactsQueryMapper(AppSettings settings) {
        this.settings = settings;
    }

    private ContactSource[] resolveSources(ContactSource source) {
        ContactSource[] sources;

        if(source == ContactSource.ALL_SOURCES) {
            sources = ContactSource.ALL;
        } else {
            sources = new ContactSource[] { source };
        }

        // When local contacts are off, LOCAL is removed. Asking for LOCAL alone then gives an empty array.
        // If LOCAL was absent, the original array is returned unchanged.
        if(!settings.isLocalContactsEnabled()) {
            List<ContactSource> list = new ArrayList<>();
            list.addAll(Arrays.asList(sources));

            // removeAll reports true only when LOCAL was there, so only then is a shorter array
            // built; ALL_SOURCES with local contacts off yields ContactSource.ALL minus LOCAL.
            if(list.removeAll(Collections.singleton(ContactSource.LOCAL)))
                return list.toArray(new ContactSource[list.size()]);
        }

        return sources;
    }

    @Override
    public ContactsQueryObject convert(ContactsViewModel source) {
        ContactsQueryObject target = new ContactsQueryObject();

        target.contactSources = resolveSources(source.contactsSource.get());
        target.searchQuery = source.searchQuery;
        target.contactSorting = settings.getSortField();
        // Always the contacts view type, whatever source or search text the model holds.
        target.queryType = ContactViewType.TYPE_FOR_CONTACTS;

        return target;
    }
}
