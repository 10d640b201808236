package com.cybetor.zhuangxiu.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.cybetor.zhuangxiu.bean.ImageBucket;
import com.cybetor.zhuangxiu.bean.ImageItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;

/**
 * Reads the device's images from MediaStore and groups them by folder. getAlbumBucket does the
 * one query; getNewPicLists is answered from that query's result, so call it afterwards. Runs
 * off the main thread.
 */
public class AlbumHelper {

	private static AlbumHelper instance;

	private ContentResolver cr;
	/** Every image of the last query, newest first. */
	private ArrayList<ImageItem> allImages = new ArrayList<ImageItem>();

	private static final Comparator<ImageItem> NEWEST_FIRST = new Comparator<ImageItem>() {
		@Override
		public int compare(ImageItem a, ImageItem b) {
			return Long.compare(b.getDateAdded(), a.getDateAdded());
		}
	};

	private AlbumHelper() {
	}

	public static synchronized AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		cr = context.getApplicationContext().getContentResolver();
	}

	/**
	 * Queries the images and returns one bucket per folder, folders holding newer images first.
	 * Each bucket's list is newest first and its first picture is the newest one. The context is
	 * not needed: the resolver comes from init.
	 */
	public ArrayList<ImageBucket> getAlbumBucket(Context context) {
		LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
		ArrayList<ImageItem> images = new ArrayList<ImageItem>();
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
				MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
				MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Images.Media.DATE_ADDED }, null, null,
				MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cur != null) {
			int dataIndex = cur.getColumnIndex(MediaStore.Images.Media.DATA);
			int bucketIdIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
			int bucketNameIndex = cur.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
			int dateIndex = cur.getColumnIndex(MediaStore.Images.Media.DATE_ADDED);
			while (cur.moveToNext()) {
				ImageItem item = new ImageItem();
				item.setImagePath(cur.getString(dataIndex));
				item.setDateAdded(cur.getLong(dateIndex));
				images.add(item);

				String bucketId = cur.getString(bucketIdIndex);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.setAlbumID(bucketId);
					bucket.setAlbumName(cur.getString(bucketNameIndex));
					bucket.setFileImageList(new ArrayList<ImageItem>());
					buckets.put(bucketId, bucket);
				}
				bucket.getFileImageList().add(item);
			}
			cur.close();
		}
		// The sort order is asked of the provider, but sorting here keeps the result right
		// whatever order the cursor came in.
		Collections.sort(images, NEWEST_FIRST);
		allImages = images;
		ArrayList<ImageBucket> result = new ArrayList<ImageBucket>(buckets.values());
		for (ImageBucket bucket : result) {
			Collections.sort(bucket.getFileImageList(), NEWEST_FIRST);
			bucket.setFirstPicPath(bucket.getFileImageList().get(0).getImagePath());
			bucket.setPicCount(bucket.getFileImageList().size());
		}
		return result;
	}

	/** The newest n images of the last getAlbumBucket query, newest first. */
	public ArrayList<ImageItem> getNewPicLists(int n) {
		return new ArrayList<ImageItem>(allImages.subList(0, Math.min(n, allImages.size())));
	}
}
