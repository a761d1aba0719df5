/*
 * Told when a count or an enabled flag changes.
 */
package com.tallerex.mobile2019.favorites2;

public interface GroupCallback {
    void onCountChanged(int count);
    void onEnabledChanged(boolean enabled);
}
