package com.cybetor.zhuangxiu.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.cybetor.zhuangxiu.activity.PhotoListActivity;

import java.io.File;

/**
 * Starts the camera or the app's own picture picker, and decodes picked pictures for display.
 * The camera always writes to image/camer/tempcomer.jpg, where the callers pick the shot up.
 */
public class Photo {

	public static void startComer(Activity activity, int requestCode) {
		activity.startActivityForResult(comerIntent(), requestCode);
	}

	public static void startComer(Fragment fragment, int requestCode) {
		fragment.startActivityForResult(comerIntent(), requestCode);
	}

	private static Intent comerIntent() {
		File file = new File(FileManageUtil.findByFileDirName("image/camer/"), "tempcomer.jpg");
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		return intent;
	}

	/** Opens PhotoListActivity, which returns at most limit paths in the "list" extra. */
	public static void appPhotoAlbum(Activity activity, int requestCode, int limit) {
		Intent intent = new Intent(activity, PhotoListActivity.class);
		intent.putExtra("limit", limit);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void appPhotoAlbum(Fragment fragment, int requestCode, int limit) {
		Intent intent = new Intent(fragment.getActivity(), PhotoListActivity.class);
		intent.putExtra("limit", limit);
		fragment.startActivityForResult(intent, requestCode);
	}

	/**
	 * Decodes the file at about the given width: the decoder subsamples by the largest power of
	 * two that keeps the picture at least width wide (but never less than minSampleSize), then a
	 * wider result is scaled down to width, keeping the aspect ratio. Returns null when the file
	 * cannot be decoded.
	 */
	public static Bitmap getBitmapByWidth(String path, int width, int minSampleSize) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = Math.max(1, minSampleSize);
		while (opts.outWidth / (sample * 2) >= width) {
			sample *= 2;
		}
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
		if (bitmap == null || bitmap.getWidth() <= width) {
			return bitmap;
		}
		int height = Math.max(1, Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth()));
		Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
		if (scaled != bitmap) {
			bitmap.recycle();
		}
		return scaled;
	}
}
