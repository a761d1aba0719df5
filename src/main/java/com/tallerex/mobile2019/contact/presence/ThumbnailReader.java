package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.errors.WrappedException;

import java.io.File;
import java.nio.ByteBuffer;

public interface ThumbnailReader {
    /**
     * ThumbnailLoader passes a sampleSize derived from the file size by
     * RotationCalculator.toRotationDegrees.
     */
    ByteBuffer readThumbnail(File file, int sampleSize) throws WrappedException;
}
