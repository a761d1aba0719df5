/*
 * Anything whose contents can be reloaded on request.
 */
package com.tallerex.mobile2019.favorites2;

public interface Refreshable {
    void refresh();
}
