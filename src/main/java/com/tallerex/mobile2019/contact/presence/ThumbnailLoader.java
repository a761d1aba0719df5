package com.tallerex.mobile2019.contact.presence;

import android.content.Context;

import com.tallerex.mobile2019.errors.WrappedException;
import com.tallerex.mobile2019.domain.entity.contacts.Contact;

import java.io.File;
import java.nio.ByteBuffer;

public class ThumbnailLoader {

    private final Context context;
    private final AvatarFileFactory avatarFileFactory;
    private final OrientationReader fileSizeReader;
    private final ThumbnailReader thumbnailReader;
    private final RotationCalculator sizeCalculator;

    public ThumbnailLoader(Context context, AvatarFileFactory avatarFileFactory, OrientationReader fileSizeReader, ThumbnailReader thumbnailReader, RotationCalculator sizeCalculator) {
        this.context = context;
        this.avatarFileFactory = avatarFileFactory;
        this.fileSizeReader = fileSizeReader;
        this.thumbnailReader = thumbnailReader;
        this.sizeCalculator = sizeCalculator;
    }

    private ByteBuffer loadThumbnail(File avatarFile) throws WrappedException {
        try {
            int size = fileSizeReader.readOrientation(avatarFile);
            // The sample size depends only on the file size reported just above.
            int sample = sizeCalculator.toRotationDegrees(size);

            return thumbnailReader.readThumbnail(avatarFile, sample);
        } catch (WrappedException e) {
            // A WrappedException from size reading, sample calculation or thumbnail reading is
            // rethrown as a new WrappedException. Other exceptions pass through as they are.
            throw new WrappedException(e);
        }
    }

    public ByteBuffer loadContactThumbnail(String login, Contact contact) throws WrappedException {
        // A WrappedException from createAvatarFile is thrown before loadThumbnail's try, so it
        // reaches the caller unrewrapped.
        return loadThumbnail(avatarFileFactory.createAvatarFile(context, login, contact));
    }

    public ByteBuffer loadContactThumbnailFromBytes(byte[] imageBytes, Contact contact) throws WrappedException {
        return loadThumbnail(avatarFileFactory.createAvatarFileFromBytes(context, imageBytes, contact));
    }
}
