package com.tallerex.mobile2019.data.entity;

import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;

/**
 * Explicitly defined implementation for two reasons:
 * 1. Abstraction of phonebook phone numbers
 * 2. to have the same number type enum in the domain
 */

public class SwyxPhonebookNumberEntity implements ContactNumberEntity {

    /**
     * No setter exists for the type, so it is always PHONENUMBER.
     */
    private ContactNumberType numberType = ContactNumberType.PHONENUMBER;
    private String number = null;

    //region GETTERS & SETTERS

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public ContactNumberType getNumberType() {
        return numberType;
    }

    /**
     * Null is allowed and is also the default.
     */
    public void setNumber(String number) {
        this.number = number;
    }

    //endregion
}
