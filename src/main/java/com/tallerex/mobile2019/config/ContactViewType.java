/*
 * Names the contact view kinds; the integer given to each constant is not stored.
 */
package com.tallerex.mobile2019.config;

public enum ContactViewType {
    TYPE_FOR_CONTACTS(0),
    TYPE_FOR_DIALPAD(1),
    TYPE_MAXIMUM(2);

    private ContactViewType(final int typeId) {
    }
}
