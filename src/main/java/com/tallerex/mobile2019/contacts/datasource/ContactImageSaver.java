/*
 * Writes avatar data, read from a content URI or from a byte array, into the cache file that
 * ContactImages.getImageFile picks for the contact, and returns that file. IO failures reach the
 * caller as WrappedException.
 */
package com.tallerex.mobile2019.contacts.datasource;

import android.content.Context;
import android.net.Uri;

import com.tallerex.mobile2019.cache2.ContactImages;
import com.tallerex.mobile2019.media.FileUtils;
import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.contact.presence.AvatarFileFactory;
import com.tallerex.mobile2019.errors.WrappedException;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ContactImageSaver implements AvatarFileFactory {

  private static final AppLog logger = AppLog.forClass(ContactImageSaver.class);

  /**
   * The stream is closed again in the finally block, so it is also closed when the copy fails. An
   * error from that close is only logged.
   */
  private File writeImageFile(InputStream inputStream, Context context, Contact contact) throws WrappedException {
    File file;
    try {
      file = ContactImages.getImageFile(context, contact);
      FileUtils.copyStreamToFile(inputStream, file);
      inputStream.close();
    } catch (IOException ioe) {
      throw new WrappedException(ioe);
    } finally {
      try {
        inputStream.close();
      } catch (IOException e) {
        logger.debug(e.getMessage());
      }
    }
    return file;
  }

  @Override
  public File createAvatarFile(Context context, String imageId, Contact contact) throws WrappedException {
    try {
      // imageId is parsed as a URI and opened through the ContentResolver. A URI that cannot be
      // opened raises FileNotFoundException, which is wrapped.
      Uri uri = Uri.parse(imageId);
      InputStream inputStream = context.getContentResolver().openInputStream(uri);
      return writeImageFile(inputStream, context, contact);
    } catch (FileNotFoundException e) {
      throw new WrappedException(e);
    }
  }

  @Override
  public File createAvatarFileFromBytes(Context context, byte[] inputStream, Contact contact) throws WrappedException {
    return writeImageFile(new ByteArrayInputStream(inputStream), context, contact);
  }
}
