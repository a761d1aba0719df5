package com.tallerex.mobile2019.data.entity;

import com.tallerex.mobile2019.domain.entity.contacts.ContactNumberType;

/**
 * Intended to provide a type independent interface to other classes about phone numbers.
 */

public interface ContactNumberEntity {
    /**
     * Callers read numbers only through this view, whatever their source.
     */
    public String getNumber();

    public ContactNumberType getNumberType();
}
