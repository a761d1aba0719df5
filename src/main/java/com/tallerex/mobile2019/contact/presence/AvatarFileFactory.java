/*
 * Declares how an avatar file for a contact is produced, either from a login or from raw image
 * bytes; ThumbnailLoader reads the orientation and thumbnail from the file it returns.
 */
package com.tallerex.mobile2019.contact.presence;

import android.content.Context;

import com.tallerex.mobile2019.errors.WrappedException;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.io.File;

public interface AvatarFileFactory {
    File createAvatarFile(Context context, String login, Contact contact) throws WrappedException;

    File createAvatarFileFromBytes(Context context, byte[] imageBytes, Contact contact) throws WrappedException;
}
