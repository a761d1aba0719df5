/*
 * Menu action that marks or unmarks a contact's number as a favorite and reports the result. The
 * caller sets the mode, the contact with one number or a list of numbers, and optionally a
 * listener, and then executes; with a list, a picker dialog lets the user choose the number first.
 * The chosen number's flag changes locally at once, its old value is kept, and the request goes to
 * the favorites use case with this action as the subscriber's view. showFavorites or showError
 * then ends the request: success sends a sync event, and failure restores the old flag.
 */
package com.tallerex.mobile2019.views.contextmenu.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.tallerex.mobile2019.R;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.f.g.favorites.FavoriteContactUseCase;
import com.tallerex.mobile2019.data.entity.eventbus.FavoritesSyncEvent;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;
import com.tallerex.mobile2019.event.EventBus;
import com.tallerex.mobile2019.favorites2.FavoritesSubscriber;
import com.tallerex.mobile2019.favorites2.FavoritesView;
import com.tallerex.mobile2019.views.contextmenu.PhoneNumberAdapter;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAction extends MenuAction implements FavoritesView {
    private static final AppLog logger = AppLog.forClass(FavoriteAction.class);
    private FavoriteContactUseCase favoritesManager;
    private EventBus eventBus;

    private Contact contact;
    private ContactNumber contactNumber;
    /**
     * When this is not empty, a picker is shown; setSingleNumber clears it so that the single
     * number is used instead.
     */
    private List<ContactNumber> numbers = new ArrayList<>();
    /**
     * Notified at most once and cleared after notifying, so it must be set again for a later
     * request to be reported.
     */
    private FavoritesView listener;
    private FavoriteMode mode;
    // the number whose favorite flag was set for the request still in flight, and its old flag
    private ContactNumber pendingNumber;
    private boolean pendingWasFavorite;

    /**
     * Package-private; FavoriteActionFactory builds it from outside.
     */
    FavoriteAction(Activity context, FavoriteContactUseCase favoritesManager, EventBus eventBus) {
        super(context);
        this.favoritesManager = favoritesManager;
        this.eventBus = eventBus;
    }

    private void notifyListenerFailed() {
        if (listener == null) {
            return;
        }
        listener.showError();
        listener = null;
    }


    private void notifyListenerSucceeded() {
        if (listener == null) {
            return;
        }
        listener.showFavorites();
        listener = null;
    }

    @Override
    @StringRes
    Integer getTitleResId() {
       // A null mode gives the remove title, just as REMOVE does.
       return mode == FavoriteMode.ADD ? R.string.add_to_favorites : R.string.remove_from_favorites;
    }

    @Override
    public void showError() {
        logger.debug("onContactFavoriteStatusChangeFailed()");
        if (pendingNumber != null) {
            // Rolls back the local change; for example, a number that was not a favorite and was
            // set to true in ADD mode goes back to false.
            pendingNumber.setIsFavorite(pendingWasFavorite);
            pendingNumber = null;
        }
        notifyListenerFailed();
    }

    @Override
    public void showFavorites() {
        logger.debug("onContactFavoriteStatusChanged()");
        pendingNumber = null;
        notifyListenerSucceeded();
        // The sync event carries an empty list and is sent after the listener has been told.
        eventBus.sendEventSync(new FavoritesSyncEvent(new ArrayList<>()));
    }

    /**
     * Points to a contact and a single number; no number picker is shown.
     *
     * @param contact The contact whose favorite status changes.
     * @param number  The number to mark or unmark as favorite.
     */
    public void setSingleNumber(@NonNull final Contact contact, @NonNull final ContactNumber number) {
        this.contact = contact;
        this.contactNumber = number;
        numbers.clear();
    }

    /**
     * Points to a contact and several numbers; the user picks one of them.
     *
     * @param contact The contact whose favorite status changes.
     * @param numbers User may select in the UI one of them.
     */
    public void setNumbers(@NonNull final Contact contact, @NonNull List<ContactNumber> numbers) {
        this.contact = contact;
        this.numbers = new ArrayList<>(numbers);
        this.contactNumber = null;
    }

    /**
     * Sets the listener to be notified once the favorite status change has finished.
     *
     * @param listener to be called once
     */
    public void setListener(FavoritesView listener) {
        this.listener = listener;
    }

    public void setMode(FavoriteMode mode) {
        this.mode = mode;
    }

    @Override
    protected boolean requiresActivity() {
        return true;
    }

    @Override
    protected void executeWithActivity(final Activity activity) {
        // One of the two setters must have run first. An empty list means setSingleNumber chose
        // the number; otherwise contactNumber is null.
        if (numbers.isEmpty()) {
            toggleFavorite(contactNumber);
        } else {
            showNumberPicker(activity);
        }
    }

    private void showNumberPicker(@NonNull final Activity activity) {
        buildNumberPickerDialog(activity);
    }

    private void toggleFavorite(ContactNumber number) {
        pendingNumber = number;
        pendingWasFavorite = number.isFavorite();
        // ADD sets the flag to true, and REMOVE or a null mode sets it to false. The new value
        // holds while the request is in flight.
        number.setIsFavorite(mode == FavoriteMode.ADD);
        // A new subscriber with this action as its view is set before each request.
        favoritesManager.setSubscriber(new FavoritesSubscriber(this));
        favoritesManager.addFavorite(contact, number);
    }

    private void buildNumberPickerDialog(@NonNull final Activity context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getTitle());
        builder.setAdapter(new PhoneNumberAdapter(numbers), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        // item is the tapped row's position, which indexes the same list the
                        // adapter copied, so it picks the matching number.
                        toggleFavorite(numbers.get(item));
                        dialog.dismiss();
                    }
                }
        );
        builder.setNegativeButton(R.string.confirm_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    public enum FavoriteMode {
        ADD,
        REMOVE
    }
}
