/*
 * Turns stored favorites and contacts into FavoriteContactBinding pairs. resolveFavorites looks up
 * each stored favorite's number in a contact source. It pairs a newly built Favorite with a copy
 * of the contact cut down to that one number. extractFavorites walks the contacts instead and
 * makes one binding per number flagged as a favorite, keeping the whole contact. In both paths
 * createFavorite builds the Favorite from the contact and takes only the number from its input.
 */
package com.tallerex.mobile2019.config.favorites;

import com.tallerex.mobile2019.call.repository.ContactSearchSource;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.ArrayList;
import java.util.List;

public final class FavoriteBindingFactory {

    private static FavoriteContactBinding createBinding(Favorite favoriteNumber, Contact contact) {
        return new FavoriteContactBinding(
                createFavorite(favoriteNumber.getNumber(), contact),
                withFavoriteNumber(favoriteNumber, contact)
        );
    }

    /**
     * Both dial flags start false; the id and index are left null for callers to set.
     */
    private static Favorite createFavorite(String number, Contact contact) {
        Favorite favorite = new Favorite();

        favorite.setDialImmediatelyEnabled(false);
        favorite.setDirectCallEnabled(false);

        favorite.setContactSource(contact.source);
        // Only SWYX contacts keep their external site id. Every other source, and a SWYX contact
        // without one, gets "0". setSiteId parses the text, so a non-numeric external site id
        // throws here.
        favorite.setSiteId(contact.source == ContactSource.SWYX ? (contact.getExternalSiteId() != null ? contact.getExternalSiteId() : "0") : "0");
        favorite.setEmployeeId(contact.getExternalContactId());

        if (contact.getFirstname() != null) {
            // trim removes the space left by a blank last name: "Ann" and "" give the label "Ann".
            favorite.setLabel( (contact.getFirstname() + " " + contact.getLastname()).trim() );
        }
        else {
            favorite.setLabel( contact.getLastname() );
        }

        favorite.setNumber(number);
        return favorite;
    }

    private static Contact withFavoriteNumber(Favorite favorite, Contact contact) {
        Contact modifiedContact = null;
        if (contact != null) {
            final String destinationNumber = favorite.getNumber();
            // A null favorite id is written to the number as an empty string.
            final String favoriteId = favorite.getFavoriteId() == null ? "" : favorite.getFavoriteId().toString();

            final ContactNumber contactNumber = contact.findNumber(destinationNumber);
            contactNumber.setFavoriteID(favoriteId);
            contactNumber.setIsFavorite(true);

            // Only the copy is cut down to the single favorite number; the contact passed in keeps
            // its full number list.
            modifiedContact = new Contact(contact);

            modifiedContact.clearPhoneNumbers();
            modifiedContact.addPhoneNumber(contactNumber);
        }
        return modifiedContact;
    }

    public static FavoriteContactBinding fromContactNumber(Contact contact, ContactNumber contactNumber) {
        return new FavoriteContactBinding(createFavorite(contactNumber.getPhoneNumber(), contact), contact);
    }

    public static List<FavoriteContactBinding> resolveFavorites(List<Favorite> idsFav, ContactSearchSource loggedInContactRepository) {
        final List<FavoriteContactBinding> out = new ArrayList<>();

        for (Favorite candidate : idsFav) {
            Contact contact = loggedInContactRepository.findContact(candidate.getNumber());

            if (contact != null) {
                FavoriteContactBinding binding = createBinding(candidate, contact);
                // Indexes count from 1 over the bindings kept. With three favorites where the
                // second has no contact, the other two get 1 and 2.
                binding.getFavorite().setIndex( out.size() + 1 );

                out.add(binding);
            }
        }

        return out;
    }

    public static List<FavoriteContactBinding> extractFavorites(List<Contact> contacts) {
        List<FavoriteContactBinding> out = new ArrayList<>();

        for (Contact contact : contacts) {
            // A contact with two favorite numbers yields two bindings that share the same contact
            // object.
            for (ContactNumber c : contact.getPhoneNumbers()) {
                if (c.isFavorite()) {
                    out.add(FavoriteBindingFactory.fromContactNumber(contact, c)
                    );
                }
            }
        }
        return out;
    }
}
