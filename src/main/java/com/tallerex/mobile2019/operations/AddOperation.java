/*
 * Adds the favorite binding built from the operation's contact and number to a copy of the list,
 * leaving the input list untouched.
 */
package com.tallerex.mobile2019.operations;

import com.tallerex.mobile2019.config.favorites.FavoriteBindingFactory;
import com.tallerex.mobile2019.config.favorites.FavoriteContactBinding;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

import java.util.ArrayList;
import java.util.List;

public final class AddOperation extends Operation {
    public AddOperation(Contact contact, ContactNumber number) {
        super(contact, number, 1);
    }

    @Override
    protected List<FavoriteContactBinding> applyTo(List<FavoriteContactBinding> list) {
        List<FavoriteContactBinding> newList = new ArrayList<>(list);
        final FavoriteContactBinding favoriteBinding = FavoriteBindingFactory.fromContactNumber(getContact(), getNumber());
        // Skips the add when an equal binding is already present, so applying the same operation
        // twice still leaves one entry; this relies on FavoriteContactBinding's equals.
        if (!newList.contains(favoriteBinding)) {
            newList.add(favoriteBinding);
        }

        return newList;
    }
}
