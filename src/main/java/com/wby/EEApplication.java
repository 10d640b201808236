package com.wby;

import android.app.Application;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.FinalHttp;

/**
 * Base application holding the process-wide HTTP client and database, which the subclass sets in
 * onCreate.
 */
public class EEApplication extends Application {

	public static FinalHttp http;
	public static FinalDb db;
}
