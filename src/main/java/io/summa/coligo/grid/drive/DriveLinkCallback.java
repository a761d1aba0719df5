package io.summa.coligo.grid.drive;

import io.summa.coligo.grid.error.GridError;

/**
 * Outcome of a download/upload link request.
 */
public interface DriveLinkCallback {

    void onSuccess(DriveLinkResponse response);

    void onError(GridError error);
}
