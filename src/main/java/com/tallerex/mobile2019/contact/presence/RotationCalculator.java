package com.tallerex.mobile2019.contact.presence;

import android.media.ExifInterface;

/**
 * Turns the EXIF orientation that OrientationReader reports into the rotation in degrees that the
 * ThumbnailReader applies.
 */
public class RotationCalculator {

    public int toRotationDegrees(int orientation) {
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }
}
