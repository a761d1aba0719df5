package com.tallerex.mobile2019.model;

import com.tallerex.mobile2019.adapters.FavoriteContactsAdapter;
import com.tallerex.mobile2019.logging.AppLog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Serializable, but selectionListener, uiDispatcher and adapter are transient. After deserialization
 * they are null and the constructor does not run, so a uiDispatcher must be assigned and reset()
 * called before use.
 */
public class FavoritesModel implements Serializable {
    private static final AppLog LOG = AppLog.forClass(FavoritesModel.class);

    public interface UiDispatcher {
        void runOnUiThread(Runnable runnable);
        void requestRefresh();
    }

    public transient SelectionListener selectionListener;
    public transient UiDispatcher uiDispatcher;

    public boolean shouldRedraw;

    public androidx.databinding.ObservableBoolean addFavoriteEnabled = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableBoolean selectNumberEnabled = new androidx.databinding.ObservableBoolean(false);
    public androidx.databinding.ObservableField<List<SelectableContactItem>> favorites = new androidx.databinding.ObservableField<>(Collections.emptyList());

    public transient FavoriteContactsAdapter adapter;

    public FavoritesModel(UiDispatcher uiDispatcher) {

        this.uiDispatcher = uiDispatcher;
        createAdapter();
    }

    private void createAdapter() {
        adapter = new FavoriteContactsAdapter();
        adapter.setItems(favorites.get());
    }

    /**
     * Pushes the current list to the adapter on the dispatcher's UI thread. refresh(), by
     * contrast, only forwards the request to the dispatcher.
     */
    private void requestRefresh() {
        uiDispatcher.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.setItems(favorites.get());
            }
        });
    }

    public void refresh() {
        uiDispatcher.requestRefresh();
    }

    public void onContactsUpdated() {
        LOG.debug("onContactsUpdated(): shouldRedraw: " + shouldRedraw);
        if (shouldRedraw) {
            adapter.setItems(favorites.get());
        }
    }

    /**
     * Builds a fresh adapter and points every item's selectionListener at this model's, restoring
     * what the transient fields lose.
     */
    public void reset() {
        createAdapter();
        Iterator<SelectableContactItem> iterator = favorites.get().iterator();
        while (iterator.hasNext()) {
            iterator.next().selectionListener = selectionListener;
        }
        adapter.setItems(favorites.get());
    }

    /**
     * Values not listed leave selectNumberEnabled unchanged.
     */
    public void onCallTypeChanged(ContactSelectionMode type) {
        switch (type) {
            case CALL_CONTACT:
            case SELECT_CONTACT_AND_NUMBER:
                selectNumberEnabled.set(true);
                break;
            case UNDEFINED:
            case SELECT_FORWARDING:
            case ADD_TO_CALL:
            case REDIRECT_CALL_TO:
                selectNumberEnabled.set(false);
                break;
        }
    }
    public void setQueriedFavorites(List<SelectableContactItem> favourites) {
        if (favourites != null && !favourites.isEmpty()) {
            LOG.debug("setQueriedFavorites(): favoritesSize: " + favourites.size());
            // Copied into a new ArrayList so the stored list is mutable for clear() and does not
            // alias the caller's list.
            this.favorites.set(new ArrayList<>(favourites));
            Iterator<SelectableContactItem> iterator = this.favorites.get().iterator();
            while (iterator.hasNext()) {
                iterator.next().selectionListener = selectionListener;
            }
        } else {
            // A new empty list: the adapter keeps its current one until requestRefresh below
            // brings it up to date on the UI thread.
            this.favorites.set(new ArrayList<SelectableContactItem>());
        }
        requestRefresh();
    }
}
