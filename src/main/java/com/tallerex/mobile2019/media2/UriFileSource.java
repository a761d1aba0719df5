/*
 * Base for copying a content uri into a local file. The constructor resolves a display file name
 * once. Subclasses decide how to open the data in copyTo and how to split the name in getExtension
 * and getBaseName. copyStreamToFile is the shared byte copy that each subclass calls with the
 * stream it opened.
 */
package com.tallerex.mobile2019.media2;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import com.tallerex.mobile2019.logging.AppLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

abstract class UriFileSource {

  private static final AppLog log = AppLog.forClass(UriFileSource.class);

  /**
   * null when no name could be resolved; getFilePathFromIntent checks getFileName before using it.
   */
  final String fileName;
  final ContentResolver resolver;

  Uri uri;

  UriFileSource(Context context, Uri uri) {
    this.uri = uri;
    this.fileName = resolveFileName(context, uri);
    this.resolver = context.getContentResolver();
  }

  private void closeStream(InputStream inputStream) {
    try {
      if (inputStream != null) {
        inputStream.close();
      }
    } catch (IOException ex) {
      log.error("Error in closeInputStream: " + ex);
    }
  }

  private String resolveFileName(Context context, Uri data) {
    String fileName = null;
    String extension = null;

    // A null uri, or one without a scheme, yields a null name.
    if (data != null && data.getScheme() != null) {
      if ("content".equals(data.getScheme())) {
        // Only content uris are queried, and DISPLAY_NAME and mime_type are read from the first
        // row. A missing column makes getColumnIndex return -1 so the read throws; that exception
        // is logged, and the name falls back below.
        try (Cursor cursor = context.getContentResolver().query(data, null, null, null, null)) {
          if (cursor != null && cursor.moveToFirst()) {
            fileName = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
            extension = cursor.getString(cursor.getColumnIndex("mime_type"));
          }
        } catch (Exception ex) {
          log.debugWithThrowable("Error occurred during obtaining file name and extension. Exception: %s", ex);
        }
      }

      // Fallback for other schemes or a failed query: the last path segment, so "/docs/a/report"
      // gives "report".
      if (fileName == null && data.getPath() != null) {
        fileName = data.getPath();
        int cut = fileName.lastIndexOf('/');

        if (cut != -1) {
          fileName = fileName.substring(cut + 1);
        }
      }

      // A name without a dot gets the MIME subtype appended: "report" with "application/pdf"
      // becomes "report.pdf".
      if (fileName != null && !fileName.contains(".") && extension != null) {
        fileName += "." + extension.substring(extension.lastIndexOf('/') + 1);
      }
    }

    return fileName;
  }

  /**
   * Returns targetFile and always closes source; a read or write error is logged and rethrown.
   */
  File copyStreamToFile(File targetFile, InputStream source) throws IOException {
    try (OutputStream outputStream = new FileOutputStream(targetFile)) {
      int read;
      byte[] buffer = new byte[1024];
      // read returns -1 at end of stream, which ends the loop.
      while ((read = source.read(buffer)) > 0) {
        outputStream.write(buffer, 0, read);
      }

      outputStream.flush();
    } catch (Exception ex) {
      log.error("Error in createTempFile: " + ex);
      throw ex;
    } finally {
      closeStream(source);
    }

    return targetFile;
  }

  String getFileName() {
    return fileName;
  }

  abstract String copyTo(File targetFile);

  abstract String getExtension();

  abstract String getBaseName();
}
