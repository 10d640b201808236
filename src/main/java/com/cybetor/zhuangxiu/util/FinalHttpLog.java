/*
 * Logs each GET URL under the tag "HTML", then passes the request unchanged to FinalHttp.
 */
package com.cybetor.zhuangxiu.util;

import android.util.Log;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

public class FinalHttpLog extends FinalHttp {

	@Override
	public void get(String url, AjaxCallBack<? extends Object> callBack) {
		Log.i("HTML", url);
		super.get(url, callBack);
	}
}
