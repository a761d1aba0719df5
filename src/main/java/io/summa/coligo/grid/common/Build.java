/*
 * Generic contract for producing a finished object of type T.
 */
package io.summa.coligo.grid.common;

public interface Build<T>
{

	T build();

}
