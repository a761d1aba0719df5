package com.tallerex.mobile2019.favorites;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.config.favorites.FavoriteContactBinding;
import com.tallerex.mobile2019.config.favorites.FavoritesCollection;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.util.List;

/**
 * Updates favorites to their local contacts (if available).
 * <p/>
 *
 */
public final class FavoritesMerger {
    private static final AppLog LOG = AppLog.forClass(FavoritesMerger.class);

    private FavoritesMerger() {
    }

    /**
     * Merges given remoteFavorites to the local contacts, so that contacts are marked as favorites (and their unique
     * database id is provided) if they are part of the favorites. Non-matching favorites (i.e. which are not found
     * within the local contacts) are added to the list of contacts.
     * <p/>
     *
     * @param localContacts  the list of local contacts
     * @param remoteFavorites the list of remote favorites, which may match local contacts (and thus are marked as
     *                        favorites) or be separate favorite contacts themselves, if the source is not local
     *                        (as for instance Xing favorite contacts).
     * @return the resulting list of local contacts (including non-matching favorite contacts)
     */
    public static List<Contact> applyFavoritesToContacts(List<Contact> localContacts, FavoritesCollection remoteFavorites) {
        LOG.debug("applyFavoritesToContactsAndPersist()->merge() - before -> localFavorites: " + localContacts +
                " / remoteFavorites: " + remoteFavorites);
        // Each remote favorite matched by a local number is removed from result. Whatever is left
        // has no local counterpart and is appended to the contacts below.
        FavoritesCollection result = new FavoritesCollection(remoteFavorites.getBindings());
        // add remote favorites to local contacts for existing local contacts
        for (Contact localContact : localContacts) {
            // Only SWYX and SWYX_GLOBAL contacts are matched. For contacts from other sources, the
            // favorite flags on their numbers are left untouched.
            if (!isExternalSource(localContact.source)) {
                // compare every phone number of "local" contact wether it is part of the remote contacts, i.e. it is a
                // favorite contact
                for (ContactNumber number : localContact.getPhoneNumbers()) {
                    // test if phone number is a part of the remote (favorite) contacts
                    markFavorite(remoteFavorites, number);
                    // ... when phone number is part of the remote (favorite) contacts,
                    // the remote favorite contact has to be removed from the list for eventually
                    // adding remaining external favorite contacts as additional favorite contacts to the list
                    if (number.isFavorite()) {
                        // This must follow markFavorite, because it reads the flag that
                        // markFavorite has just set on this number.
                        result = result.removeFavoriteByNumber(number.getPhoneNumber());
                    }
                }
            }
        }

        // add non-matching remote (i.e. external) favorites to the list of "local" contacts
        for (FavoriteContactBinding binding : result.getBindings()) {
            // Mutates the caller's list and also returns it, so localContacts must be modifiable.
            localContacts.add(binding.getContact());
        }

        LOG.debug("applyFavoritesToContactsAndPersist()->merge() - after -> localFavorites: " + localContacts
                + " / remoteFavorites: " + remoteFavorites);
        return localContacts;
    }

    /**
     * Any source other than SWYX or SWYX_GLOBAL counts as external, and that includes null.
     */
    private static boolean isExternalSource(ContactSource source) {
        return source != ContactSource.SWYX && source != ContactSource.SWYX_GLOBAL;
    }

    /**
     * Writes the flag on every call, so a number that is no longer among the remote favorites is
     * reset to false. On a match it also copies the remote favorite id.
     */
    private static void markFavorite(FavoritesCollection remoteFavorites, ContactNumber number) {
        Contact remoteContact = remoteFavorites.findContactByNumber(number.getPhoneNumber());
        boolean isFavorite = remoteContact != null;
        number.setIsFavorite(isFavorite);
        if (isFavorite) {
            // Relies on findNumber returning the matched number for the same phone number that
            // findContactByNumber matched.
            ContactNumber remoteNumber = remoteContact.findNumber(number.getPhoneNumber());
            number.setFavoriteID(remoteNumber.getFavoriteID());
        }
    }
}
