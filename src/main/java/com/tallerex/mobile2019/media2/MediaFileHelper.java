/*
 * Copies a file picked through an Intent into app storage, and sorts file names into images and
 * videos. getFilePathFromIntent chooses a UriFileSource subclass, typed-stream for virtual
 * documents and plain stream otherwise. It makes a fresh directory named from the source's base
 * name and copies the data into it under the source's file name. It returns the absolute path, or
 * "" when the uri, the name, the directory or the copy fails. isImageFile and isVideoFile trust
 * the MIME type guessed from the name and use fixed extension lists only when no type can be
 * guessed.
 */
package com.tallerex.mobile2019.media2;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;

import com.tallerex.mobile2019.logging.AppLog;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;

public class MediaFileHelper {

  private static final AppLog log = AppLog.forClass(MediaFileHelper.class);

  /**
   * File.createTempFile rejects prefixes shorter than three characters, so short base names are
   * wrapped for the directory; "ab" gets the fixed prefix in front and "_" after it.
   */
  private File createTempFile(Context context, String fileName, String baseName) throws IOException {
    if (baseName.length() < 3) {
      baseName = String.format("Acme_%s_", baseName);
    }

    // getExternalFilesDir can return null; File.createTempFile then falls back to the system temp
    // directory.
    File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
    // The copy goes into a temporary directory of its own, so it keeps the picked file's name.
    File sourceFile = File.createTempFile(baseName, "", storageDir);
    // Deleting the freshly reserved temp file and recreating it as a directory turns its unique
    // name into a private folder for the copy.
    sourceFile.delete();
    sourceFile.mkdir();

    return new File(sourceFile, fileName);
  }

  private UriFileSource createFileSource(Context context, Uri uri) {
    // Virtual documents have no plain byte stream, so they need the typed-stream source; every
    // other uri is opened directly.
    return hasDocumentFlags(context, uri) ? new StreamFileSource(context, uri) : new ContentUriFileSource(context, uri);
  }

  /**
   * Checks whether the uri refers to a virtual document, which can only be read as a typed stream.
   */
  private boolean hasDocumentFlags(Context context, Uri uri) {
    // FLAG_VIRTUAL_DOCUMENT exists only from Android N, so older versions and non-document uris
    // count as not virtual.
    if (!(DocumentsContract.isDocumentUri(context, uri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)) {
      return false;
    }

    int flags = 0;

    Cursor c = context.getContentResolver().query(uri, new String[]{ DocumentsContract.Document.COLUMN_FLAGS }, null, null, null);
    if (c != null) {
      // A null cursor or an empty result leaves flags at 0, which reads as not virtual.
      flags = c.moveToFirst() ? c.getInt(0) : 0;
      c.close();
    }

    return (flags & DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT) != 0;
  }

  public String getFilePathFromIntent(Context context, Intent data) {
    Uri uri = data.getData();
    if (uri == null) {
      log.error("Received null data.");
      return "";
    }

    UriFileSource source = createFileSource(context, data.getData());
    // getBaseName and getExtension split this name, so a null name must stop here before they run.
    if (source.getFileName() == null) {
      log.error("Error: File name could not be obtained.");
      return "";
    }

    String filePath = "";
    try {
      File dest = createTempFile(context, source.getFileName(), source.getBaseName());
      // copyTo reports its own failures by returning "", so only the directory creation reaches
      // this catch.
      filePath = source.copyTo(dest);
    } catch (IOException ex) {
      log.debugWithThrowable("Error in getFilePathFromIntent(). Exception: %s", ex);
    }

    return filePath;
  }

  public boolean isImageFile(String fileName) {
    String mime = URLConnection.guessContentTypeFromName(fileName);
    log.debug("isImageFile  - " + fileName + ", mime - " + mime);

    // A guessed MIME type decides on its own; "photo.webp" is judged by its MIME type if one is
    // guessed and never reaches the list.
    return mime == null ? hasImageExtension(fileName) : mime.startsWith("image");
  }

  public boolean hasImageExtension(String fileName) {
    int index = fileName.lastIndexOf('.');
    // Requires a dot after the first character and at least one character after it: "photo." and
    // ".png" both give null and so false.
    String extension = index > 0 && index < fileName.length() - 1
      ? fileName.substring(index + 1).toLowerCase()
      : null;

    return extension != null &&
      (("jpg".equals(extension) || "jpeg".equals(extension)) ||
        ("png".equals(extension)) ||
        ("gif".equals(extension)));
  }

  public boolean isVideoFile(String fileName) {
    String mime = URLConnection.guessContentTypeFromName(fileName);
    log.debug("isVideoFile  - " + fileName + ", mime - " + mime);

    // Same rule as isImageFile: the extension list is consulted only when no MIME type is guessed.
    return mime == null
      ? hasVideoExtension(fileName)
      : mime.startsWith("video");
  }

  public boolean hasVideoExtension(String fileName) {
    int index = fileName.lastIndexOf('.');

    // Same extension rule as hasImageExtension: "clip.MOV" gives "mov", while "clip." gives null.
    String extension = index > 0 && index < fileName.length() - 1
      ? fileName.substring(index + 1).toLowerCase()
      : null;

    return extension != null &&
      (("mp4".equals(extension) ||
        ("avi".equals(extension)) ||
         ("mov".equals(extension)) ||
        ("mpg".equals(extension))));
  }
}
