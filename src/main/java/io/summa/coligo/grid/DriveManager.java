/*
 * Requests upload links, download links and file deletions over the grid's drive channel. Each
 * outcome goes to an optional per-call callback and then to every subscribed DriveListener. Each
 * request pushes an event name with a JSON payload through grid.getDriveChannelInternal(), so
 * registerGridController must have set grid before any request. Replies arrive asynchronously in
 * an EnvelopeCallback or PushCallback, which map the result to a DriveEvent for notifyObservers.
 * Incoming file_list and file_diff messages reach the handlers returned by getListenerMap, which
 * queue each envelope on a single-thread executor.
 */
package io.summa.coligo.grid;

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

/**
 * Subscribers are DriveListeners and events are DriveEvents, and the inherited grid field is the
 * connection every request goes through.
 */
public class DriveManager extends GridConnectedManager<DriveListener, DriveManager.DriveEvent> implements IDriveManager, ChannelStackListener {

  public static final String TAG = "DriveManager";
  /**
   * Incoming channel event names, used as keys in getListenerMap.
   */
  public static final String ON_FILE_DIFF = "file_diff";
  public static final String ON_FILE_LIST = "file_list";
  private static final int CHUNK_SIZE = 2048;
  /**
   * One Gson instance decodes the "response" field of every link reply.
   */
  private final Gson gson = new Gson();
  /**
   * A single worker thread means file_list and file_diff envelopes are handled one at a time, in
   * the order they were queued, off the thread that delivered them.
   */
  private ExecutorService executor = Executors.newSingleThreadExecutor();

  @Override
  public void uploadFile(File localFile) {
    // With a null callback, only subscribers hear the outcome.
    uploadFile(localFile, null);
  }

  @Override
  public void uploadFile(File localFile, FileTransferCallback callback) {

  }

  @Override
  public void getUploadLink() {
    getUploadLink(null);
  }

  @Override
  public void getUploadLink(DriveLinkCallback callback) {
    Log.d(TAG, "getUploadLink() called with: callback = [" + callback + "]");
    ObjectMapper objectMapper = new ObjectMapper();
    // get_upload_link takes no parameters, so an empty JSON object is sent as the payload.
    ObjectNode emptyNode = objectMapper.createObjectNode();
    grid.getDriveChannelInternal().push("get_upload_link", emptyNode, new EnvelopeCallback() {
      @Override
      public void onSuccess(Envelope envelope) {
        Log.d(TAG, "getUploadLink: onSuccess() called with: envelope = [" + envelope + "]");
        // The payload's "response" field is turned back into a JSON string and parsed into a
        // DriveLinkResponse.
        DriveLinkResponse response = gson.fromJson(envelope.getPayload().get("response").toString(), DriveLinkResponse.class);
        if (callback != null) {
          callback.onSuccess(response);
        }
        // The per-call callback runs before the subscribers, so it sees the response first.
        notifyObservers(DriveEvent.UPLOAD_LINK_RECEIVED, response);
      }

      @Override
      public void onError(GridError error) {
        Log.d(TAG, "getUploadLink: onError() called with: error = [" + error + "]");
        if (callback != null) {
          callback.onError(error);
        }
        // Failures are broadcast as DriveEvent.ERROR even when a callback was given, so
        // subscribers see every failed request.
        notifyObservers(DriveEvent.ERROR, error);
      }
    });
  }

  @Override
  public void getDownloadLink(String fileId) {
    getDownloadLink(fileId, null);
  }

  @Override
  public void getDownloadLink(String fileId, DriveLinkCallback callback) {
    Log.d(TAG, "getDownloadLink() called with: fileId = [" + fileId + "], callback = [" + callback + "]");
    // The file id is wrapped in DriveLinkParams, and DriveLinkParamsMapper turns it into the JSON
    // payload.
    DriveLinkParams params = new DriveLinkParams(fileId);
    grid.getDriveChannelInternal().push("get_download_link", DriveLinkParamsMapper.MAP.toJson(params), new EnvelopeCallback() {
      @Override
      public void onSuccess(Envelope envelope) {
        Log.d(TAG, "getDownloadLink: onSuccess() called with: envelope = [" + envelope + "]");
        DriveLinkResponse response = gson.fromJson(envelope.getPayload().get("response").toString(), DriveLinkResponse.class);
        if (callback != null) {
          callback.onSuccess(response);
        }
        notifyObservers(DriveEvent.DOWNLOAD_LINK_RECEIVED, response);
      }

      @Override
      public void onError(GridError error) {
        Log.d(TAG, "getDownloadLink: onError() called with: error = [" + error + "]");
        if (callback != null) {
          callback.onError(error);
        }
        notifyObservers(DriveEvent.ERROR, error);
      }
    });
  }

  @Override
  public void downloadFile(String fileId) {
    downloadFile(fileId, null);
  }

  @Override
  public void downloadFile(String fileId, FileTransferCallback callback) {
    Log.d(TAG, "downloadFile() called with: fileId = [" + fileId + "], callback = [" + callback + "]");
    // The download starts by fetching a link through getDownloadLink. Because that method also
    // notifies observers, subscribers receive DOWNLOAD_LINK_RECEIVED or ERROR for this call as
    // well.
    getDownloadLink(fileId, new DriveLinkCallback() {
      @Override
      public void onSuccess(DriveLinkResponse response) {
        Log.d(TAG, "downloadFile onSuccess() called with: response = [" + response + "]");
        new Request.Builder().url(response.generateLink()).build();
      }

      @Override
      public void onError(GridError error) {
        // By this point getDownloadLink has already broadcast DriveEvent.ERROR, so here the error
        // goes only to the transfer callback.
        Log.d(TAG, "downloadFile onError() called with: error = [" + error + "]");
        if (callback != null) {
          callback.onError(error);
        }
      }
    });
  }

  @Override
  public void storeFile(String fileId) {

  }

  @Override
  public void deleteFile(String fileId) {
    Log.d(TAG, "deleteFile() called with: fileId = [" + fileId + "]");
    DriveLinkParams params = new DriveLinkParams(fileId);
    // delete_file replies carry no payload, so a PushCallback is enough. On success, subscribers
    // get the fileId passed to this method.
    grid.getDriveChannelInternal().push("delete_file", DriveLinkParamsMapper.MAP.toJson(params), new PushCallback() {
      @Override
      public void onSuccess() {
        Log.d(TAG, "deleteFile: onSuccess() called");
        notifyObservers(DriveEvent.FILE_DELETED, fileId);
      }

      @Override
      public void onError(GridError error) {
        Log.d(TAG, "deleteFile: onError() called with: error = [" + error + "]");
        notifyObservers(DriveEvent.ERROR, error);
      }
    });
  }

  @Override
  public void deleteLocalFile(String fileId) {

  }

  @Override
  public DriveFile getDriveFile(String fileId) {
    return new DriveFile();
  }

  @Override
  public List<DriveFile> getDriveFiles() {
    return new ArrayList<>();
  }

  @Override
  public File getFile(String fileId) {
    return null;
  }

  /**
   * Maps each incoming event name to its handler. A new HashMap is built on every call, so a
   * caller that changes the returned map does not affect the manager.
   */
  Map<String, IMessageCallback> getListenerMap() {
    Map<String, IMessageCallback> listenerMap = new HashMap<>();
    listenerMap.put(ON_FILE_LIST, mFileListListener);
    listenerMap.put(ON_FILE_DIFF, mFileDiffListener);
    return listenerMap;
  }

  @Override
  public void onJoin(Envelope envelope) {

  }

  @Override
  public void onError(GridError error) {

  }

  /**
   * Dispatches one event to every subscriber, reading its arguments by position. Index 0 must hold
   * the type the event expects: DriveLinkResponse for the link events, String for FILE_DELETED and
   * GridError for ERROR. FILE_UPLOADED and FILE_DOWNLOADED also need a File at index 1. A wrong
   * type throws ClassCastException, and a missing argument throws ArrayIndexOutOfBoundsException.
   */
  @Override
  protected void notifyObservers(DriveEvent event, Object... objects) {
    for (DriveListener listener : mSubscriberList) {
      switch (event) {
        case DOWNLOAD_LINK_RECEIVED:
          listener.onDownloadLinkReceived((DriveLinkResponse) objects[0]);
          break;
        case UPLOAD_LINK_RECEIVED:
          listener.onUploadLinkReceived((DriveLinkResponse) objects[0]);
          break;
        case FILE_DELETED:
          listener.onFileDeleted((String) objects[0]);
          break;
        case FILE_UPLOADED:
          listener.onFileUploaded((String) objects[0], (File) objects[1]);
          break;
        case FILE_DOWNLOADED:
          listener.onFileDownloaded((String) objects[0], (File) objects[1]);
          break;
        case ERROR:
          listener.onError((GridError) objects[0]);
          break;
      }
    }
  }

  /**
   * Same dispatch as notifyObservers, but over the internal subscriber list.
   */
  @Override
  protected void notifyInternalObservers(DriveEvent event, Object... objects) {
    for (DriveListener listener : mSubscriberInternalList) {
      switch (event) {
        case DOWNLOAD_LINK_RECEIVED:
          listener.onDownloadLinkReceived((DriveLinkResponse) objects[0]);
          break;
        case UPLOAD_LINK_RECEIVED:
          listener.onUploadLinkReceived((DriveLinkResponse) objects[0]);
          break;
        case FILE_DELETED:
          listener.onFileDeleted((String) objects[0]);
          break;
        case FILE_UPLOADED:
          listener.onFileUploaded((String) objects[0], (File) objects[1]);
          break;
        case FILE_DOWNLOADED:
          listener.onFileDownloaded((String) objects[0], (File) objects[1]);
          break;
        case ERROR:
          listener.onError((GridError) objects[0]);
          break;
      }
    }
  }

  /**
   * Events broadcast to DriveListeners; the argument list each one takes is fixed by the switch in
   * notifyObservers.
   */
  enum DriveEvent {
    DOWNLOAD_LINK_RECEIVED,
    UPLOAD_LINK_RECEIVED,
    FILE_DELETED,
    FILE_DOWNLOADED,
    FILE_UPLOADED,
    ERROR
  }

  /**
   * Logs on the delivering thread, then hands the envelope to the executor so that thread is not
   * held while it is processed.
   */
  private IMessageCallback mFileListListener = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(TAG, "mFileListListener() called with: envelope = [" + envelope + "]");
      executor.execute(new Runnable() {
        @Override
        public void run() {
          fileListEvent(envelope);
        }
      });
    }
  };

  /**
   * Follows the same pattern as mFileListListener, for file_diff messages.
   */
  private IMessageCallback mFileDiffListener = new IMessageCallback() {
    @Override
    public void onMessage(final Envelope envelope) {
      Log.d(TAG, "mFileDiffListener() called with: envelope = [" + envelope + "]");
      executor.execute(new Runnable() {
        @Override
        public void run() {
          fileDiffEvent(envelope);
        }
      });
    }
  };

  private void fileListEvent(Envelope envelope) {

  }

  private void fileDiffEvent(Envelope envelope) {

  }

}
