package com.tallerex.mobile2019.contact.presence;

import com.tallerex.mobile2019.errors.WrappedException;

import java.io.File;

public interface OrientationReader {
    /**
     * The int returned here is what ThumbnailLoader feeds to toRotationDegrees.
     */
    int readOrientation(File f) throws WrappedException;
}
