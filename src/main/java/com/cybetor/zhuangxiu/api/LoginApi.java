package com.cybetor.zhuangxiu.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * Third-party login: authorises the named ShareSDK platform and hands the result to the
 * OnLoginListener on the main thread. A failed or cancelled authorisation only shows a toast.
 */
public class LoginApi {
	private String platform;
	private OnLoginListener loginListener;

	/** A ShareSDK platform name, e.g. "SinaWeibo" or "QQ". */
	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setOnLoginListener(OnLoginListener login) {
		this.loginListener = login;
	}

	public void login(final Context context) {
		// The SDK reports from a background thread; everything after it runs on the main thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		Platform plat = ShareSDK.getPlatform(platform);
		plat.setPlatformActionListener(new PlatformActionListener() {

			@Override
			public void onComplete(Platform plat, int action,
					final HashMap<String, Object> res) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						loginListener.onLogin(platform, res);
					}
				});
			}

			@Override
			public void onError(Platform plat, int action, Throwable t) {
				toast(handler, context, "授权失败");
			}

			@Override
			public void onCancel(Platform plat, int action) {
				toast(handler, context, "授权已取消");
			}
		});
		plat.authorize();
	}

	private static void toast(Handler handler, final Context context, final String text) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
}
