/*
 * Resolves where a contact's avatar image lives under a "contactimg" subdirectory of an app files
 * directory, and turns that location into a Uri or a URI string. Contacts whose source is LOCAL
 * skip the cache, and their image ID is returned unchanged as the URI string. Every cached path
 * comes from buildImageFileName, so getImageFile, copyImageToCache and the delete pass all use the
 * same names. A Uri is produced only when the file already exists on disk.
 */
package com.tallerex.mobile2019.cache2;

import android.content.Context;
import android.net.Uri;

import com.google.common.io.Files;

import com.tallerex.mobile2019.logging.AppLog;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.domain.entity.contacts.ContactSource;

import java.io.File;
import java.io.IOException;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ContactImages {

  private static final AppLog logger = AppLog.forClass(ContactImages.class);

  /**
   * Returns null when the contact is not local and no cached file exists yet. The lookup also
   * creates the cache directory if it is missing.
   */
  public static String getImageUri(Context context, Contact contact) {
    if (isLocalContact(contact)) {
      return contact.getImageID();
    }
    Uri uri = toUri(getImageFile(context, contact));
    if (uri != null) {
      return uri.toString();
    }
    return null;
  }

  /**
   * Follows the same rules as getImageUri, but the cache directory is placed under the given
   * directory instead of the context's files directory.
   */
  public static String getImageUriFromFile(File fileDir, Contact contact) {
    if (isLocalContact(contact)) {
      return contact.getImageID();
    }
    Uri uri = toUri(getImageFileInDir(fileDir, contact));
    if (uri != null) {
      return uri.toString();
    }
    return null;
  }

  public static Uri toUri(File f) {
    if (f != null && f.exists()) {
      return Uri.fromFile(f);
    } else {
      return null;
    }
  }

  /**
   * Looks up the image uri on the io scheduler and delivers it on the main thread.
   *
   * @param context the context
   * @return an observable emitting the image uri, or null if the image does not exist
   */
  public static Observable<Uri> observeImageUri(final Context context, final Contact contact) {
    // Each subscription checks the file once on the io scheduler and emits a single value, which
    // is null when the file is missing.
    return Observable.create(new Observable.OnSubscribe<Uri>() {
      @Override
      public void call(Subscriber<? super Uri> subscriber) {
        if (!subscriber.isUnsubscribed()) {
          Uri result = toUri(getImageFile(context, contact));
          subscriber.onNext(result);
        }
      }
    }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
  }

  public static File getImageFile(Context context, Contact contact) {
    // mkdir creates only this last directory level, and its result is not checked. The returned
    // File may not exist yet.
    File cache = new File(context.getFilesDir(), "contactimg");
    if (!cache.exists()) {
      cache.mkdir();
    }
    return new File(cache, buildImageFileName(contact));
  }

  public static File getImageFileInDir(File fileDir, Contact contact) {
    File cache = new File(fileDir, "contactimg");
    if (!cache.exists()) {
      cache.mkdir();
    }
    return new File(cache, buildImageFileName(contact));
  }

  private static String buildImageFileName(Contact contact) {
    StringBuilder builder = new StringBuilder();
    builder.append("c")
        .append(contact.getInternalContactId())
        .append(contact.getExternalSiteId());
    if (contact.getImageID() != null && contact.getImageID().startsWith("https")) {
      String staticFileName = contact.getImageID();
      // Keeps only the text after the last slash, so the name keeps its own extension and no
      // ".jpg" is added.
      staticFileName = staticFileName.substring(staticFileName.lastIndexOf("/") + 1);
      builder.append(staticFileName);
    } else {
      if (contact.getImageID() != null) {
        builder.append(contact.getImageID());
      }
      builder.append(".jpg");
    }

    return builder.toString();
  }

  private static boolean isLocalContact(Contact contact) {
    return contact.getSource() == ContactSource.LOCAL;
  }

  public static void deleteCachedImages(Context context) {
    File cache = new File(context.getFilesDir(), "contactimg");
    File[] files = cache.listFiles();
    if (files != null) {
      for (File f : files) {
        String fn = f.getName();
        // Only names with the "c" prefix and the ".jpg" suffix are removed, so a name taken from
        // an https image ID that does not end in ".jpg" stays on disk.
        if (fn.startsWith("c") && fn.endsWith(".jpg")) {
          //noinspection ResultOfMethodCallIgnored
          f.delete();
        }
      }
    }
  }

  /**
   * Copies an image from the given source to the expected location in the internal file cache.
   *
   * @return true on success, false if the source does not exist or the copy failed
   */
  public static boolean copyImageToCache(Context context, File file, Contact contact) {
    if (file != null && file.exists()) {
      File cachedImageFile = getImageFile(context, contact);
      try {
        // Guava's Files.copy overwrites any existing file at the target path, so a newer image
        // replaces the cached one.
        Files.copy(file, cachedImageFile);
        return true;
      } catch (IOException exception) {
        return false;
      }
    }
    return false;
  }
}
