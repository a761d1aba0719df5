/*
 * Told when a load operation has finished.
 */
package com.tallerex.mobile2019.favorites2;

public interface LoadListener {
    void onLoadFinished();
}
