package com.wby.utility;

import android.content.Context;

public class AppUtil {

	/**
	 * The versionCode of the installed app, or 0 when it can't be read.
	 */
	public static int GetVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
