/*
 * Base for operations that turn a list of favorite bindings into a new list for a given contact
 * and number. execute hands the list to the subclass's applyTo, and the subclasses shown work on a
 * copy and return it. Equality combines contact, number and the integer operation type each
 * subclass passes: AddOperation uses 1 and RemoveOperation uses -1.
 */
package com.tallerex.mobile2019.operations;

import com.tallerex.mobile2019.config.favorites.FavoriteContactBinding;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactNumber;

import java.util.List;
import java.util.Objects;

public abstract class Operation {
    private Contact contact;
    private ContactNumber number;
    private int operationType;

    public Operation(Contact contact, ContactNumber number, int operationType) {
        this.contact = contact;
        this.number = number;
        this.operationType = operationType;
    }

    /**
     * Leaves contact, number and type unset, as null, null and 0.
     */
    public Operation() {
    }

    public List<FavoriteContactBinding> execute(List<FavoriteContactBinding> list) {
        return applyTo(list);
    }

    protected abstract List<FavoriteContactBinding> applyTo(List<FavoriteContactBinding> list);

    public Contact getContact() {
        return contact;
    }

    public ContactNumber getNumber() {
        return number;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The getClass check keeps an add and a remove for the same contact and number unequal
        // even before the type field is compared.
        if (o == null || getClass() != o.getClass()) return false;
        Operation operation = (Operation) o;
        return Objects.equals(getContact(), operation.getContact()) &&
                Objects.equals(getNumber(), operation.getNumber()) &&
                operationType == operation.operationType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(getContact(), getNumber(), operationType);
    }

    @Override
    public String toString() {
        // Leaves out the contact and prints only the number and the type.
        return "Operation{" +
                "phoneNumber=" + number +
                ", operationType=" + operationType +
                '}';
    }
}
