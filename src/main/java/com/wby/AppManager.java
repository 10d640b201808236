package com.wby;

import android.app.Activity;
import android.content.Context;

import com.cybetor.zhuangxiu.MyApplication;

import java.util.Stack;

/**
 * Stack of the app's open activities, so that all of them can be closed at once.
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance = new AppManager();

	public static AppManager getAppManager() {
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	public void finishAllActivity() {
		for (Activity activity : activityStack) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		activityStack.clear();
	}

	/**
	 * Leaves the app through MyApplication.AppExit: stops the package and ends the process.
	 */
	public void AppExit(Context context) {
		MyApplication.getApp().AppExit(context);
	}
}
