/*
 * Result callback with no payload: one of onError or onSuccess reports the outcome.
 */
package io.summa.coligo.grid.base;

public interface Callback {

    void onError();

    void onSuccess();

}
