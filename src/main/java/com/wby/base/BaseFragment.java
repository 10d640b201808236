package com.wby.base;

import android.net.http.HttpResponseCache;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.IOException;

/**
 * Base of the app's fragments. List fragments load in REFRESH or LOADMORE mode and open the HTTP
 * response cache before their first load.
 */
public class BaseFragment extends Fragment {

	protected static final int REFRESH = 0;
	protected static final int LOADMORE = 1;

	/**
	 * Installs the process-wide HTTP response cache under the app's cache folder, once.
	 */
	protected void openCache() {
		if (HttpResponseCache.getInstalled() == null) {
			try {
				HttpResponseCache.install(new File(getActivity().getCacheDir(),
						"http"), 10 * 1024 * 1024);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
