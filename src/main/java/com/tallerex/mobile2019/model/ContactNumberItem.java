/*
 * Row model for one contact number. It forwards favorite, action and send-message clicks to a
 * delegate, which ContactDetailsViewModel.setNumbers assigns.
 */
package com.tallerex.mobile2019.model;

import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

import java.io.Serializable;

public class ContactNumberItem implements Serializable {

    public ContactNumber number;
    public boolean primary;
    public boolean verified;
    public boolean selected;
    public String label;
    public boolean enabled;

    /**
     * Transient and unset by default; the click methods need it assigned first.
     */
    public transient ContactNumberDelegate delegate;

    /**
     * On the chat entry added by setNumbers the number is null, so null is passed on here.
     */
    public void onFavoriteClick() {
        delegate.onFavoriteClick(number);
    }

    public void onSendMessageClick() {
        delegate.onSendMessageClick();
    }

    public void onActionClick() {
        delegate.onActionClick( number );
    }

    /**
     * onNumberLongClick and onNumberClick are not called from this class.
     */
    public interface ContactNumberDelegate {
        void onFavoriteClick( ContactNumber number );

        void onActionClick( ContactNumber number );

        boolean onNumberLongClick( ContactNumber number );

        void onSendMessageClick( );

        void onNumberClick( ContactNumber number );
    }

    /**
     * Equality uses number, primary, verified and selected; label, enabled and delegate are left
     * out.
     */
    @Override
    public boolean equals( Object o ) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ContactNumberItem that = (ContactNumberItem) o;

        if (primary != that.primary) return false;
        if (verified != that.verified) return false;
        if (selected != that.selected) return false;
        return number != null ? number.equals( that.number ) : that.number == null;

    }

    @Override
    public int hashCode() {
        int result = number != null ? number.hashCode() : 0;
        result = 31 * result + (primary ? 1 : 0);
        result = 31 * result + (verified ? 1 : 0);
        result = 31 * result + (selected ? 1 : 0);
        return result;
    }

}
