/*
 * Adds nothing to javax.inject.Provider; the use cases call its get() to obtain an API object.
 */
package com.tallerex.mobile2019.sip.usecase;

public interface ConnectionProvider<T> extends javax.inject.Provider<T> {
}
