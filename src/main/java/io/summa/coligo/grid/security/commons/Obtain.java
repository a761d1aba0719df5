/*
 * A plain supplier: obtain returns a T and takes no arguments.
 */
package io.summa.coligo.grid.security.commons;

public interface Obtain<T> {

    T obtain();

}
