/*
 * Adapts the ContactImages helpers to the AvatarFileLocator interface, bound to the Context given
 * at construction; both methods just delegate.
 */
package com.tallerex.mobile2019.imaging;

import android.content.Context;

import com.tallerex.mobile2019.contact.presence.AvatarFileLocator;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;
import com.tallerex.mobile2019.cache2.ContactImages;

import java.io.File;

public class ContactPhotoFileStore implements AvatarFileLocator {

  private final Context context;

  public ContactPhotoFileStore(Context context) {
    this.context = context;
  }

  @Override
  public File getAvatarFile(Contact contact) {
    return ContactImages.getImageFile(context, contact);
  }

  @Override
  public boolean isAvatarFor(File file, Contact contact) {
    return ContactImages.copyImageToCache(context, file, contact);
  }
}
