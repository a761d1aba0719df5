/*
 * Shrinks bitmaps so that neither side exceeds 100 pixels, keeping the aspect ratio.
 */
package com.tallerex.mobile2019.media;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.tallerex.mobile2019.logging.AppLog;

public class BitmapScaler {
    private static final AppLog log = AppLog.forClass(BitmapScaler.class);

    public static Bitmap shrinkBitmap(Bitmap bmpOriginal) {
        if(bmpOriginal.getHeight() > 100 || bmpOriginal.getWidth() > 100) {
            float heightScale = 100f / bmpOriginal.getHeight();
            float widthScale = 100f / bmpOriginal.getWidth();
            // The smaller ratio is used so the longer side lands on 100. Example: 400 wide and 200
            // high gives widthScale 0.25 and heightScale 0.5; 0.25 is chosen and the result is
            // 100x50.
            return heightScale > widthScale ? scaleBitmap(bmpOriginal, widthScale) : scaleBitmap(bmpOriginal, heightScale);
        } else {
            // Bitmaps already within 100x100 come back as the same instance, which callers can
            // detect by reference.
            return bmpOriginal;
        }
    }

    public static Bitmap scaleBitmap(Bitmap bmpOriginal, float scale) {
        Bitmap scaledBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        int height = bmpOriginal.getHeight();
        int width = bmpOriginal.getWidth();
        // The filter flag is false, so the scaling uses no smoothing.
        scaledBitmap = Bitmap.createBitmap(bmpOriginal, 0, 0, width, height, matrix, false);
        log.debug("scale " + scale);
        log.debug("height " + height + "->" + scaledBitmap.getHeight());
        log.debug("width " + width + "->" + scaledBitmap.getWidth());
        return scaledBitmap;
    }
}
