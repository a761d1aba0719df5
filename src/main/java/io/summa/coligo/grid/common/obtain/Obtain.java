/*
 * Contract for requesting data that is delivered to an ObtainCallback.
 */
package io.summa.coligo.grid.common.obtain;

public interface Obtain<T>
{

    void obtain(ObtainCallback<T> callback);

}
