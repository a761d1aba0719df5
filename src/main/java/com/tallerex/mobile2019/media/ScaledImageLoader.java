/*
 * Loads an image file as a small bitmap. It first reads only the bounds, then decodes with
 * inSampleSize subsampling when a side exceeds 200. The result is shrunk to at most 100 pixels per
 * side through BitmapScaler and finally rotated by the configured degrees. The file is opened
 * twice because the bounds pass consumes the first stream.
 */
package com.tallerex.mobile2019.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class ScaledImageLoader{


	private final int rotation ;

	public ScaledImageLoader(int rotation){
		this.rotation = rotation;
	}

	public Bitmap loadImage(File file) throws IOException {
		BitmapFactory.Options opts;
		int height;
		int width;
		try(InputStream in = new FileInputStream(file)){
			// get height & width of the image first, for later resampling
			opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			opts.inPurgeable = true;
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			// For 90 or 270 degrees, width and height are swapped so the size check and the log
			// lines use the dimensions after rotation.
			if (rotation == 90 || rotation == 270) {
				width = opts.outHeight;
				height = opts.outWidth;
			} else {
				width = opts.outWidth;
				height = opts.outHeight;
			}
		}
		Bitmap bitmap;
		try (InputStream in = new FileInputStream(file)) {
			if (width > 200 || height > 200) {
				int gcd = 0;
				float divisorWidth = width / 200f;
				float divisorHeight = height / 200f;
				// The factor is truncated. For example, 1000x600 gives 5.0 and 3.0, so the sample
				// size is 5, which BitmapFactory rounds down to a power of two, 4. 350x100 gives
				// 1.75, which truncates to 1, so no subsampling happens.
				gcd = (int) Math.max(divisorWidth, divisorHeight);
				opts = new BitmapFactory.Options();
				opts.inSampleSize = gcd;
				opts.inPurgeable = true;
				bitmap = BitmapFactory.decodeStream(in, null, opts);
				if (bitmap == null) {
					System.out.println("Image info resample " + width + " x " + height + " " + rotation + "Â°");
					throw new IOException("Unable to load image.");
				}
			} else {
				bitmap = BitmapFactory.decodeStream(in);
				if (bitmap == null) {
					System.out.println("Image info no resample  " + width + " x " + height + " " + rotation + "Â°");
					throw new IOException("Unable to load image.");
				}
			}
		} catch (Exception e) {
			System.gc();
			Log.e("SR_IMAGE_LOADER", "loadImage Exception: ", e);
			throw new IOException("Unable to load image." );
		}
		Bitmap scaledBitmap = BitmapScaler.shrinkBitmap(bitmap);
		// shrinkBitmap returns the same object when no scaling was needed, so the source is
		// recycled only when a new bitmap was made.
		if (scaledBitmap != bitmap) {
			bitmap.recycle();
			bitmap = scaledBitmap;
		}
		// Only positive rotations are applied, and the filter flag is true so the rotated image is
		// smoothed.
		if (rotation > 0) {
			Matrix matrix = new Matrix();
			matrix.postRotate(rotation);
			Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (rotatedBitmap != bitmap) {
				bitmap.recycle();
			}
			bitmap = rotatedBitmap;
		}
		return bitmap;

		}


}
