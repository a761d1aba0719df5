/*
 * Pairs a Favorite with the Contact it points to. Two bindings are equal when their favorite
 * numbers match ignoring case and their contact sources are the same. This equality is what lets
 * FavoritesCollection drop duplicates.
 */
package com.tallerex.mobile2019.config.favorites;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactPresence;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.Locale;
import java.util.Objects;

/**
 * binding between a favorite and its contact
 */
public class FavoriteContactBinding implements Comparable<FavoriteContactBinding> {
    private final Favorite favorite;
    private final Contact contact;

    public FavoriteContactBinding(Favorite favorite, Contact contact) {
        this.favorite = favorite;
        this.contact = contact;
    }

    @Override
    public int compareTo(FavoriteContactBinding o) {
        // no ordering by value; only equal bindings compare as 0
        return !o.equals(this) ? 1 : 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteContactBinding that = (FavoriteContactBinding) o;
        String thisNumber = this.getFavorite().getNumber();
        String thatNumber = that.favorite.getNumber();

        ContactSource thisContactSource = this.getFavorite().getContactSource();
        ContactSource thatContactSource = that.favorite.getContactSource();

        // Contact, index, id and label play no part, so the same number from two sources gives two
        // distinct bindings.
        return thisNumber.equalsIgnoreCase(thatNumber) &&
                thisContactSource == thatContactSource;
    }

    public Contact getContact() {
        return contact;
    }

    public Favorite getFavorite() {
        return favorite;
    }

    @Override
    public int hashCode() {
        // Lowercasing with Locale.ROOT keeps the hash the same for numbers that equalsIgnoreCase
        // treats as equal, which a hashed set needs.
        return Objects.hash(
                getFavorite().getNumber().toLowerCase(Locale.ROOT),
                getFavorite().getContactSource()
        );
    }

    /**
     * Changes the contact object itself, so every holder of that contact sees the new presence.
     */
    public void setContactPresence(ContactPresence presenceState) {
        contact.setPresenceState(presenceState);
    }

    @Override
    public String toString() {
        return "FavoriteContactBinding {" + "favorite: { " + favorite + "} *** contact: { "+ contact+"}}";
    }
}
