package com.tallerex.mobile2019.data.entity;

import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;

/**
 * Explicitly defined implementation for two reasons:
 * 1. Abstraction of local phone numbers
 * 2. to have the same number type enum in the domain
 */

public class LocalContactNumberEntity implements ContactNumberEntity {

    /**
     * Stays UNDEFINED until setNumberType is called; the setter also accepts null.
     */
    private ContactNumberType numberType = ContactNumberType.UNDEFINED;
    private String number;

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public ContactNumberType getNumberType() {
        return numberType;
    }

    //region SETTERS

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNumberType(ContactNumberType numberType) {
        this.numberType = numberType;
    }

    //endregion
}
