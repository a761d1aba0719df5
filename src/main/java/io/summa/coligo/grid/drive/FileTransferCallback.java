package io.summa.coligo.grid.drive;

import io.summa.coligo.grid.error.GridError;

/**
 * Failure of a drive file transfer.
 */
public interface FileTransferCallback {

    void onError(GridError error);
}
