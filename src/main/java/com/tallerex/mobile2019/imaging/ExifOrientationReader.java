/*
 * Reads the EXIF orientation tag of an image file and wraps any IOException from opening it in a
 * WrappedException.
 */
package com.tallerex.mobile2019.imaging;

import android.media.ExifInterface;

import com.tallerex.mobile2019.errors.WrappedException;
import com.tallerex.mobile2019.contact.presence.OrientationReader;

import java.io.File;
import java.io.IOException;

public class ExifOrientationReader implements OrientationReader {

  @Override
  public int readOrientation(File file) throws WrappedException {
    ExifInterface exif;
    try {
      exif = new ExifInterface(file + "");
    } catch (IOException e) {
      throw new WrappedException(e);
    }
    // Falls back to 1, the EXIF value for normal orientation, when the tag is missing.
    return exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
  }
}
