/*
 * Lists the two database operations on contact entities: adding and deleting.
 */
package com.tallerex.mobile2019.domain.entity.contacts;

public enum  ContactEntityDatabaseAction {
    ADD, DELETE
}
