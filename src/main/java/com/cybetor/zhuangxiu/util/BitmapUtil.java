package com.cybetor.zhuangxiu.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * Turns a picture file into the base64 JPEG text that the upload API takes.
 */
public class BitmapUtil {

	/** Longest side of an uploaded picture when the caller gives none. */
	private static final int DEFAULT_MAX_SIDE = 1280;
	private static final int JPEG_QUALITY = 80;

	/**
	 * Decodes the file, scales it so its longest side is at most maxSide pixels (null:
	 * DEFAULT_MAX_SIDE), compresses it to JPEG and returns that as base64 without line breaks.
	 */
	public static String compressBmpToBase64(String path, Integer maxSide) {
		int max = maxSide == null ? DEFAULT_MAX_SIDE : maxSide;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / (sample * 2) >= max) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);

		int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longest > max) {
			float scale = (float) max / longest;
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
					Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			bitmap = scaled;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
		bitmap.recycle();
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}
}
