/*
 * Writes a zip archive from a list of paths in which the first path is the archive itself and the
 * rest are the files to pack. setFilePaths copies the list and calls the inherited execute(). The
 * subscriber built by buildObservable opens the archive and calls addFileToZip once for each
 * remaining path, sharing one 8 KB buffer, then closes the zip stream before the file stream. It
 * emits a single Boolean: TRUE once every file was added, FALSE on an IOException or when fewer
 * than two paths were given.
 */
package com.tallerex.mobile2019.sip.usecase;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import com.tallerex.mobile2019.logging.AppLog;

import rx.Observable;
import rx.Subscriber;

public class ZipFilesUseCase extends BaseUseCase {

  private static final AppLog LOG = AppLog.forClass(ZipFilesUseCase.class);
  
  /**
   * Set from element 0 of filePaths on each run and holds the path of the archive being written.
   */
  private String zipPath;
  /**
   * Copy of the list given to setFilePaths; index 0 is the archive, indices 1 and up are the
   * inputs.
   */
  private List<String> filePaths;
  
  /**
   * @param defaultSchedulers Schedulers to use.
   */
  public ZipFilesUseCase(final DefaultSchedulers defaultSchedulers) {
    super(defaultSchedulers);
  }

  
  @Override
  protected Observable<Boolean> buildObservable() {
    return Observable.create(new Observable.OnSubscribe<Boolean>() {
      @Override
      public void call(final Subscriber<? super Boolean> subscriber) {
        int size = filePaths.size();
        // A one-element or empty list names no input, so it emits FALSE without creating a file;
        // for example [out.zip, a.txt] has size 2 and yields one entry.
        if (size > 1) {
          FileOutputStream fos = null;
          ZipOutputStream zos = null;
          try {
            zipPath = filePaths.get(0);
            fos = new FileOutputStream(zipPath);
            zos = new ZipOutputStream(new BufferedOutputStream(fos));

            // create byte buffer
            final byte[] buffer = new byte[8192];
            // Starts at 1 because index 0 is the archive; an IOException from any file ends the
            // loop and the catch emits FALSE.
            for (int index = 1; index < size; index++) {
              LOG.trace("Adding: " + filePaths.get(index));
              addFileToZip(zos, buffer, index);
            }
            subscriber.onNext(Boolean.TRUE);
          } catch (IOException e) {
            LOG.debugWithThrowable("Zip files failed: ", e);
            subscriber.onNext(Boolean.FALSE);
          } finally {
            // The zip stream is closed first so it can finish the archive before the file stream
            // under it closes.
            closeZipStream(zos);
            closeFileStream(fos);
          }
        } else {
          // nothing to zip
          subscriber.onNext(Boolean.FALSE);
        }
      }
    });
  }
  
  private void closeFileStream(final FileOutputStream fos) {
    if (fos != null) {
      try {
        fos.close();
      } catch (IOException e) {
        LOG.errorWithThrowable("Error closing output stream", e);
      }
    }
  }


  private void closeZipStream(final ZipOutputStream zos) {
    if (zos != null) {
      try {
        zos.close();
      } catch (final Exception e) {
        LOG.debugWithThrowable("Close ZipOutputStream Exception: ", e);
      }
    }
  }


  /**
   * Adds filePaths[index] as one entry named by the text after the last '/'. For example
   * "/sdcard/logs/app.txt" becomes "app.txt", and a path with no '/' keeps its whole name, since
   * lastIndexOf gives -1 and the substring starts at 0. The content is copied in chunks of up to
   * 8192 bytes through the caller's buffer. An IOException is logged and rethrown so that
   * buildObservable emits FALSE. Failures while closing in the finally block are only logged.
   */
  private void addFileToZip(final ZipOutputStream zos, final byte[] buffer, final int index)
      throws IOException {
    BufferedInputStream originInputStream = null;
    FileInputStream inputStream = null;
    try {
      inputStream = new FileInputStream(filePaths.get(index));
      originInputStream = new BufferedInputStream(inputStream, 8192);
      // add file to zip
      zos.putNextEntry(new ZipEntry(filePaths.get(index).substring(
          filePaths.get(index).lastIndexOf("/") + 1)));
      int lengthOfBytes;
      // copy the file content into the entry
      while ((lengthOfBytes = originInputStream.read(buffer, 0, 8192)) != -1) {
        zos.write(buffer, 0, lengthOfBytes);
      }
    } catch (IOException e) {
      LOG.errorWithThrowable("Error adding entry to zip", e);
      throw e;
    } finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          LOG.errorWithThrowable("Error closing input stream", e);
        }
      }
      if (originInputStream != null) {
        try {
          originInputStream.close();
        } catch (IOException e) {
          LOG.errorWithThrowable("Error closing origin stream", e);
        }
      }
      try {
        // Runs after every attempt, so the next putNextEntry begins with no entry left open.
        zos.closeEntry();
      } catch (IOException e) {
        LOG.errorWithThrowable("Error closing entry", e);
      }
    }
  }

  /**
   * Zips the given files into the archive at the first path of the list.
   * 
   * @param paths
   *          archive path followed by the paths of the files to add.
   */
  public void setFilePaths(final List<String> paths) {
    // Copies the list so that later changes by the caller do not reach this run, then starts it.
    filePaths = new ArrayList<String>(paths);
    execute();
  }
}
