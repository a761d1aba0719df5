/*
 * Removes the favorite binding built from the operation's contact and number from a copy of the
 * list and returns that copy.
 */
package com.tallerex.mobile2019.operations;

import com.tallerex.mobile2019.config.favorites.FavoriteBindingFactory;
import com.tallerex.mobile2019.config.favorites.FavoriteContactBinding;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

import java.util.ArrayList;
import java.util.List;

public final class RemoveOperation extends Operation {
    public RemoveOperation(Contact contact, ContactNumber number) {
        super(contact, number, -1);
    }

    @Override
    protected List<FavoriteContactBinding> applyTo(List<FavoriteContactBinding> list) {
        final List<FavoriteContactBinding> newList = new ArrayList<>(list);
        // List.remove drops only the first matching binding, found through the binding's equals,
        // and changes nothing when none matches.
        newList.remove(FavoriteBindingFactory.fromContactNumber(getContact(), getNumber()));
        return newList;
    }
}
