/*
 * Callbacks for drive events: an upload or download link received, a file deleted, a file uploaded
 * or downloaded with its local File, and errors.
 */
package io.summa.coligo.grid.drive;

import io.summa.coligo.grid.error.GridError;
import java.io.File;

/**
 * Drive events of DriveManager.
 */
public interface DriveListener {

    void onDownloadLinkReceived(DriveLinkResponse response);

    void onUploadLinkReceived(DriveLinkResponse response);

    void onFileDeleted(String fileId);

    void onFileUploaded(String fileId, File file);

    void onFileDownloaded(String fileId, File file);

    void onError(GridError error);
}
