/*
 * Turns a contact's avatar into a thumbnail buffer. An AvatarFileFactory creates the file from a
 * login or from raw bytes, the file's orientation is read and converted to degrees by
 * RotationCalculator, and ThumbnailReader reads the thumbnail rotated by that amount. The two
 * public methods differ only in how the file is created and share loadThumbnail for the rest.
 */
package com.tallerex.mobile2019.contact.presence;

import android.content.Context;

import com.tallerex.mobile2019.errors.WrappedException;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.io.File;
import java.nio.ByteBuffer;

public class ThumbnailLoader {

    private final Context context;
    private final AvatarFileFactory avatarFileFactory;
    private final OrientationReader orientationReader;
    private final ThumbnailReader thumbnailReader;
    private final RotationCalculator rotationCalculator;

    public ThumbnailLoader(Context context, AvatarFileFactory avatarFileFactory, OrientationReader orientationReader, ThumbnailReader thumbnailReader, RotationCalculator rotationCalculator) {
        this.context = context;
        this.avatarFileFactory = avatarFileFactory;
        this.orientationReader = orientationReader;
        this.thumbnailReader = thumbnailReader;
        this.rotationCalculator = rotationCalculator;
    }

    /**
     * The same avatarFile is passed to both the orientation reader and the thumbnail reader, and
     * each step needs the result of the one before it.
     */
    private ByteBuffer loadThumbnail(File avatarFile) throws WrappedException {
        try {
            int orientation = orientationReader.readOrientation(avatarFile);
            // The rotation depends only on the orientation read just above.
            int rotation = rotationCalculator.toRotationDegrees(orientation);

            return thumbnailReader.readThumbnail(avatarFile, rotation);
        } catch (WrappedException e) {
            // A WrappedException from orientation reading, rotation calculation or thumbnail
            // reading is rethrown as a new WrappedException. Other exceptions pass through as they
            // are.
            throw new WrappedException(e);
        }
    }

    /**
     * A failure in createAvatarFile happens before loadThumbnail's try block, so its
     * WrappedException reaches the caller without the extra wrapping.
     */
    public ByteBuffer loadContactThumbnail(String login, Contact contact) throws WrappedException {
        return loadThumbnail(avatarFileFactory.createAvatarFile(context, login, contact));
    }

    public ByteBuffer loadContactThumbnailFromBytes(byte[] imageBytes, Contact contact) throws WrappedException {
        return loadThumbnail(avatarFileFactory.createAvatarFileFromBytes(context, imageBytes, contact));
    }
}
