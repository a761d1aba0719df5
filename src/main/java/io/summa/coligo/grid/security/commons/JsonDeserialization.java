/*
 * Builds an instance of T from a JSON string.
 */
package io.summa.coligo.grid.security.commons;

public interface JsonDeserialization<T> {

    T fromJson(String json);

}
