/*
 * Keeps an ordered set of favorite bindings in which each binding appears once under
 * FavoriteContactBinding equality. Every change returns a new collection built from a copied list;
 * the constructor keeps list order and drops later duplicates. The Favorite and Contact objects
 * inside are shared between old and new collections, so the index renumbering in applyOperations
 * also shows in earlier collections.
 */
package com.tallerex.mobile2019.config.favorites;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.operations.Operation;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class FavoritesCollection {
    private static final AppLog logger = AppLog.forClass(FavoritesCollection.class);

    private final Set<FavoriteContactBinding> bindings;

    /**
     * Bindings go into a LinkedHashSet in list order, each equal binding once; the incoming list
     * itself is not kept.
     */
    public FavoritesCollection(List<FavoriteContactBinding> bindings) {
        this.bindings = new LinkedHashSet<>(bindings);
    }

    public FavoritesCollection applyOperation(Operation operation) {
        // The operation gets a fresh list and may edit it freely; indexes stay as the operation
        // leaves them.
        List<FavoriteContactBinding> appliedOperation = operation.execute(new ArrayList<>(bindings));

        return new FavoritesCollection(appliedOperation);
    }

    public FavoritesCollection applyOperations(List<Operation> ops) {
        List<FavoriteContactBinding> result = new ArrayList<>(bindings);
        for (Operation op : ops) {
            result = op.execute(result);
        }

        // Renumbering runs before the new set removes duplicates. So [A, B, A] is numbered 0, 1,
        // 2, and the result keeps A at 0 and B at 1. Numbers start at 0 here, while
        // resolveFavorites and FavoritesService.send start at 1.
        int index = 0;
        for (FavoriteContactBinding favorite : result) {
            favorite.getFavorite().setIndex(index++);
        }

        logger.debug("applied operations: " + ops);
        return new FavoritesCollection(result);
    }

    public Contact findContactByNumber(String phoneNumber) {
        Contact out = null;

        // The loop runs to the end. When a number occurs under two contact sources, the later
        // binding's contact is returned; no match returns null.
        for (FavoriteContactBinding binding : getBindings()){
            if(binding.getFavorite().getNumber().equalsIgnoreCase(phoneNumber)) {
                out = binding.getContact();
            }
        }

        return out;
    }

    public List<FavoriteContactBinding> getBindings() {
        // Returns a new list on each call, so callers may edit it without changing this
        // collection.
        return new LinkedList<>(bindings);
    }

    public List<Contact> getContacts() {
        final List<Contact> sortedFavoriteContacts = new ArrayList<>();

        for (FavoriteContactBinding binding : bindings) {
            sortedFavoriteContacts.add(binding.getContact());
        }

        return sortedFavoriteContacts;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoritesCollection that = (FavoritesCollection) o;

        // Set equality ignores order, so two collections with the same bindings in a different
        // order are equal.
        return Objects.equals(bindings, that.bindings);
    }

    public List<Favorite> getFavorites() {
        final List<Favorite> sortedFavoritesList = new ArrayList<>();

        for (FavoriteContactBinding favoriteContactBinding : bindings) {
            sortedFavoritesList.add(favoriteContactBinding.getFavorite());
        }

        return sortedFavoritesList;
    }

    public FavoritesCollection removeFavoriteByNumber(String destinationNumber) {
        List<FavoriteContactBinding> bindingList = getBindings();
        FavoriteContactBinding removalCandidate = null;

        for (FavoriteContactBinding binding : bindingList) {
            // skip if no match
            if (!binding.getFavorite().getNumber().equalsIgnoreCase(destinationNumber)) {
                continue;
            }

            removalCandidate = binding;
            break;
        }

        if (removalCandidate != null) {
            bindingList.remove(removalCandidate);
        }

        return new FavoritesCollection(bindingList);
    }

    @Override
    public int hashCode() {
        return Objects.hash(
                bindings
        );
    }

    @Override
    public String toString() {
        return "FavoritesCollection { bindings = " + bindings + "}";
    }
}
