/*
 * Declares lookup of a contact's avatar file and a check of whether a given file belongs to a
 * contact.
 */
package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.io.File;

public interface AvatarFileLocator {
    boolean isAvatarFor(File avatarFile, Contact contact);

    File getAvatarFile(Contact contact);
}
