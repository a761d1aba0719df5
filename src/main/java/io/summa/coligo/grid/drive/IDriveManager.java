/*
 * Declares drive file operations: getting upload and download links, uploading, downloading,
 * storing and deleting files remotely or locally, looking up DriveFile records and local Files by
 * id, and subscribing DriveListeners.
 */
package io.summa.coligo.grid.drive;

import android.util.Log;
import com.google.gson.Gson;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import io.summa.coligo.grid.base.EnvelopeCallback;
import io.summa.coligo.grid.base.PushCallback;
import io.summa.coligo.grid.channel.ChannelStackListener;
import io.summa.coligo.grid.drive.DriveFile;
import io.summa.coligo.grid.drive.DriveLinkCallback;
import io.summa.coligo.grid.drive.DriveLinkParams;
import io.summa.coligo.grid.drive.DriveLinkParamsMapper;
import io.summa.coligo.grid.drive.DriveLinkResponse;
import io.summa.coligo.grid.drive.DriveListener;
import io.summa.coligo.grid.drive.FileTransferCallback;
import io.summa.coligo.grid.drive.IDriveManager;
import io.summa.coligo.grid.error.GridError;
import io.summa.coligo.grid.phoenix.Envelope;
import io.summa.coligo.grid.phoenix.IMessageCallback;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import okhttp3.Request;
import io.summa.coligo.grid.*;

/** Contract of DriveManager, taken from the methods it implements. */
public interface IDriveManager {

    /**
     * Each transfer and link request comes in a form with a callback and one without; the form
     * without one returns nothing to the caller, and DriveListener carries link, upload and
     * download events.
     */
    void uploadFile(File localFile);

    void uploadFile(File localFile, FileTransferCallback callback);

    void getUploadLink();

    void getUploadLink(DriveLinkCallback callback);

    void getDownloadLink(String fileId);

    void getDownloadLink(String fileId, DriveLinkCallback callback);

    void downloadFile(String fileId);

    void downloadFile(String fileId, FileTransferCallback callback);

    void storeFile(String fileId);

    /**
     * Neither delete method takes a callback; DriveListener's onFileDeleted receives the file id.
     */
    void deleteFile(String fileId);

    void deleteLocalFile(String fileId);

    /**
     * Lookups return their values directly, unlike the transfer and link methods.
     */
    DriveFile getDriveFile(String fileId);

    List<DriveFile> getDriveFiles();

    File getFile(String fileId);

    void subscribe(DriveListener listener);

    void unsubscribe(DriveListener listener);
}
