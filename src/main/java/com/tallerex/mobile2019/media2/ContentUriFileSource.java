/*
 * Copies a content uri's bytes into a given file through a plain input stream, and splits the
 * resolved display name at its last dot into a lower-cased base name and extension.
 */
package com.tallerex.mobile2019.media2;

import android.content.Context;
import android.net.Uri;

import com.tallerex.mobile2019.logging.AppLog;

import java.io.File;
import java.io.InputStream;

class ContentUriFileSource extends UriFileSource {

  private static final AppLog log3 = AppLog.forClass(ContentUriFileSource.class);

  ContentUriFileSource(Context context, Uri uri) {
    super(context, uri);
  }

  @Override
  String copyTo(File targetFile) {
    // Returns "" only when opening, reading or copying the stream throws.
    String filePath = "";
    // try-with-resources closes the stream here, and copyStreamToFile closes it as well once
    // copying ends.
    try (InputStream stream = resolver.openInputStream(uri)) {
      copyStreamToFile(targetFile , stream);
      filePath = targetFile.getAbsolutePath();
    } catch (Exception ex) {
      log3.debugWithThrowable("Error occurred in: copyFileContents(). Exception: %s", ex);
    }

    return filePath;
  }

  @Override
  String getExtension() {
    String extension = "";
    int cut = fileName.lastIndexOf('.');

    // cut > 0 skips names with no dot or with only a leading dot: "Photo.JPG" gives "jpg",
    // ".nomedia" gives "".
    if (cut > 0) {
      extension = fileName.substring(cut + 1).toLowerCase();
    }

    return extension;
  }

  @Override
  String getBaseName() {
    String result = "";
    int cut = fileName.lastIndexOf(".");

    // "Photo.JPG" gives "photo"; a name with no dot gives "", which createTempFile then pads.
    if (cut > 0) {
      result = fileName.substring(0, cut).toLowerCase();
    }

    return result;
  }
}
