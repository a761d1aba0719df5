/*
 * Loads the image through ScaledImageLoader with the given orientation and re-encodes it as JPEG
 * at quality 90. It overwrites the source file with those bytes and returns the same bytes wrapped
 * in a ByteBuffer.
 */
package com.tallerex.mobile2019.imaging;

import android.graphics.Bitmap;

import com.tallerex.mobile2019.errors.WrappedException;
import com.tallerex.mobile2019.contact.presence.ThumbnailReader;
import com.tallerex.mobile2019.media.FileUtils;
import com.tallerex.mobile2019.media.ScaledImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public class JpegImageEncoder implements ThumbnailReader {

  @Override
  public ByteBuffer readThumbnail(File file, int orientation) throws WrappedException {
    try {
      ScaledImageLoader loader = new ScaledImageLoader(orientation);
      Bitmap bitmap = loader.loadImage(file);
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
      byte[] bytes = bos.toByteArray();
      // The bitmap is recycled once its bytes are copied out and must not be used after this.
      bitmap.recycle();
      // The file is replaced in place, so a later call reads the already re-encoded image.
      FileUtils.writeBytes(bytes, file);
      return ByteBuffer.wrap(bytes);
    } catch (IOException e) {
      throw new WrappedException(e);
    }
  }
}
