package io.summa.coligo.grid.phonebook.local;

/**
 * Outcome of marking a device contact as favorite or not.
 */
public interface LocalContactFavoritesCallback {

    void onFavorites(long localContactId, boolean isFavorite);
}
