/*
 * Told when loading a contact has completed.
 */
package com.tallerex.mobile2019.favorites2;

public interface ContactListener {
    void onContactLoaded();
}
