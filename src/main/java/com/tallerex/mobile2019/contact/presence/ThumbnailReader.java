package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.errors.WrappedException;

import java.io.File;
import java.nio.ByteBuffer;

public interface ThumbnailReader {
    /**
     * ThumbnailLoader passes the rotation in degrees derived from the EXIF orientation by
     * RotationCalculator.toRotationDegrees.
     */
    ByteBuffer readThumbnail(File file, int rotation) throws WrappedException;
}
