package com.cybetor.zhuangxiu.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * The app's own folder on external storage (the app's files folder when none is mounted) and its
 * sub-folders.
 */
public class FileManageUtil {

	private static File appDir;

	public static void initFileManage(Context context, String dirName) {
		File root = Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState()) ? Environment
				.getExternalStorageDirectory() : context.getFilesDir();
		appDir = new File(root, dirName);
		appDir.mkdirs();
	}

	/**
	 * The named sub-folder of the app's folder, made if missing; nested names such as
	 * "image/camer/" work.
	 */
	public static File findByFileDirName(String name) {
		File dir = new File(appDir, name);
		dir.mkdirs();
		return dir;
	}
}
