/*
 * Copies a virtual document by asking the resolver for a typed stream in the first MIME type the
 * provider offers. It derives the extension from that type and the base name from the display
 * name.
 */
package com.tallerex.mobile2019.media2;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import com.tallerex.mobile2019.logging.AppLog;

import java.io.File;

class StreamFileSource extends UriFileSource {

  private static final AppLog log4 = AppLog.forClass(StreamFileSource.class);

  StreamFileSource(Context context, Uri uri) {
    super(context, uri);
  }

  private String getMimeType() {
    String type = "";
    // Only the first offered type is used; with none, the type is "" and copyTo passes "" to
    // openTypedAssetFileDescriptor.
    String[] mimetypes = resolver.getStreamTypes(uri, "*/*");

    if (mimetypes != null && mimetypes.length > 0) {
      type = mimetypes[0];
    }

    return type;
  }

  @Override
  String copyTo(File targetFile) {
    String filePath = "";
    String mimeType = getMimeType();

    try (AssetFileDescriptor file = resolver.openTypedAssetFileDescriptor(uri, mimeType, null)) {
      // A null descriptor leaves the result as "" without any exception.
      if (file != null) {
        copyStreamToFile(targetFile, file.createInputStream());
        filePath = targetFile.getAbsolutePath();
      }
    }
    catch (Exception ex) {
      log4.debugWithThrowable("Error occurred in: copyFileContents(). Exception: %s", ex);
    }

    return filePath;
  }

  @Override
  String getExtension() {
    String mimeType = getMimeType();
    // "application/pdf" gives "pdf"; an empty type gives "" because indexOf returns -1 and the
    // substring starts at 0.
    return mimeType.substring(mimeType.indexOf("/") + 1);
  }

  @Override
  String getBaseName() {
    String result = "";
    // "Sheet.vnd.x" gives "sheet"; a name without ".vnd" after its first character gives "".
    int cut = fileName.lastIndexOf(".vnd");

    if (cut > 0) {
      result = fileName.substring(0, cut).toLowerCase();
    }

    return result;
  }
}
