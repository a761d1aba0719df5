/*
 * Declares a no-argument callback that implementers run when notified of a result.
 */
package com.tallerex.mobile2019.data.restservice;

public interface RestCallback {
    void onResult();
}
