/*
 * Screen that shows either the loaded favorites or an error state.
 */
package com.tallerex.mobile2019.favorites2;

public interface FavoritesView {
    void showFavorites();
    void showError();
}
