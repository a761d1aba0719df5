/*
 * Called when dialer content should be reloaded, for example after contacts change.
 */
package com.tallerex.mobile2019.incall;

public interface DialerRefreshListener {
    void refresh();
}
