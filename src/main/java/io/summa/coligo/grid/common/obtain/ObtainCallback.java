/*
 * Receives the list of items produced by an obtain request.
 */
package io.summa.coligo.grid.common.obtain;

import java.util.List;

public interface ObtainCallback<T>
{

    void onData(List<T> data);

}
