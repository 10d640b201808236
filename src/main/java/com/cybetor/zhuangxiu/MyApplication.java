/*
 * Builds the process-wide shared objects when the app starts and keeps them in static fields: the
 * HTTP client, the local database, the screen size, the image loader and four sets of image
 * display options. Activities read these fields directly, for example `MyApplication.http` and
 * `MyApplication.avatarOts`. Everything is set in `onCreate`, so these fields stay null until it
 * has run. The file manager must be set up before the image loader, because the loader's disk
 * cache directory comes from `FileManageUtil.findByFileDirName("image")`.
 */
package com.cybetor.zhuangxiu;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import com.cybetor.zhuangxiu.util.FileManageUtil;
import com.cybetor.zhuangxiu.util.FinalHttpLog;
import com.cybetor.zhuangxiu.util.SharedPreferencesUtil;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.wby.EEApplication;

import net.tsz.afinal.FinalDb;

public class MyApplication extends EEApplication {

	/**
	 * Set in `initImageLoader`. It holds the library's singleton instance.
	 */
	public static ImageLoader imageLoader;
	public static boolean isExit = false;
	private static MyApplication mAppApplication;

	/**
	 * Read once in `onCreate`, in pixels. The values reflect the orientation at process start and
	 * are not updated later.
	 */
	public static int screenWidth, screenHegiht;
	public static SharedPreferencesUtil sp;

	public static DisplayImageOptions pic;

	public static DisplayImageOptions avatarOts;
	public static DisplayImageOptions samllPicOps;

	public static DisplayImageOptions bigPicOps;

	@Override
	public void onCreate() {
		super.onCreate();
		// Created first because the login check on the next lines reads from it.
		sp = new SharedPreferencesUtil(this);
		http = new FinalHttpLog();
		// The uid and token headers are attached only here. Requests carry them only if a login
		// was already stored when the process started.
		if (sp.getLogin()) {
			http.addHeader("uid", sp.getUid());
			http.addHeader("token", sp.getToken());
		}
		http.configUserAgent("baseAndroid/1.0");
		
		// Opens the database "hmjj" at version 1, with the debug flag on. The upgrade callback
		// leaves existing tables as they are.
		db = FinalDb.create(this, "hmjj", true, 1,
				new FinalDb.DbUpdateListener() {

					@Override
					public void onUpgrade(SQLiteDatabase database, int oldVersion,
							int newVersion) {
					}
				});
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHegiht = dm.heightPixels;

		// From here on `getApp()` returns this instance. Before this line it returns null.
		mAppApplication = this;
		// Must run before `initImageLoader`, which asks the file manager for the "image" directory
		// as its disk cache.
		FileManageUtil.initFileManage(this, "hmjj");
		initImageLoader(this);

		// `pic` and `avatarOts` are built the same way: the default image is shown while loading
		// and on failure, images are cached in memory and on disk, and bitmaps are decoded as
		// ARGB_8888.
		pic = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_footprint_image)
				.showImageOnFail(R.drawable.default_footprint_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		avatarOts = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_footprint_image)
				.showImageOnFail(R.drawable.default_footprint_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();

		// RGB_565 uses 2 bytes per pixel instead of 4. A 480x800 bitmap therefore takes 768,000
		// bytes rather than 1,536,000. This set also has no failure image.
		samllPicOps = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_footprint_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();

		bigPicOps = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_footprint_image)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	/**
	 * Sets up the singleton loader. Decoded images kept in memory are capped at 480x800, and only
	 * one size per image is held. Two worker threads run below normal priority. The disk cache has
	 * no size limit and names files by MD5. LIFO order means the most recently requested image
	 * loads first.
	 */
	public void initImageLoader(Application applica) {
		imageLoader = ImageLoader.getInstance();
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				applica)
				.memoryCacheExtraOptions(480, 800)
				// default = device screen dimensions
				.threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.threadPoolSize(2)
				.diskCache(
						new UnlimitedDiskCache(FileManageUtil
								.findByFileDirName("image")))
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.build();
		// Initialize ImageLoader with configuration.
		imageLoader.init(config);
	}

	/**
	 * 返回当前的Application实例
	 * 
	 * @return MyApplication
	 */
	public static MyApplication getApp() {
		return mAppApplication;
	}

	/**
	 * Asks the ActivityManager to restart this package, then ends the process. Any exception is
	 * swallowed, so if a step throws, the app simply keeps running.
	 */
	public void AppExit(Context context) {
		try {
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			am.restartPackage(context.getPackageName());
			System.exit(0);
		} catch (Exception e) {
		}
	}

}
