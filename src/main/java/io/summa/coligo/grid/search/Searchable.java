package io.summa.coligo.grid.search;

import java.util.Collection;

/**
 * Something searchable: search() returns the items matching the arguments, validate() tells whether one item does.
 */
public interface Searchable<T> {

    Collection<T> search(Object... arguments) throws IllegalStateException, IllegalArgumentException;

    boolean validate(T data, Object... arguments);
}
