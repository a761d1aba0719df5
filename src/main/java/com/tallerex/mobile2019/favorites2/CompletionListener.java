/*
 * Told when an asynchronous operation has completed.
 */
package com.tallerex.mobile2019.favorites2;

public interface CompletionListener {
    void onComplete();
}
