/*
 * Contract for a true-or-false check of an object of type T.
 */
package io.summa.coligo.grid.common;

public interface Validation<T>
{

	boolean validate(T object);

}
