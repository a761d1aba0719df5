/*
 * Push result callback: success carries no data, and failure carries a GridError.
 */
package io.summa.coligo.grid.base;

import io.summa.coligo.grid.error.GridError;

public interface PushCallback {

    void onSuccess();

    void onError(GridError error);
}
