// A local stand-in for the ShareSDK sign-in SDK (cn.sharesdk.framework): authorize() signs in
// with this device's local account for the platform (created on first use, kept in memory for
// the process) and gives it a fresh token.
package cn.sharesdk.framework;

import java.util.HashMap;
import java.util.UUID;

public class Platform {
	private static final int ACTION_AUTHORIZING = 1;

	private final String name;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Authorises and reports onComplete to the listener from a background thread. */
	public void authorize() {
		if (db.userId == null) {
			db.userId = UUID.randomUUID().toString().replace("-", "");
			db.userName = name + "_" + db.userId.substring(0, 6);
			db.userIcon = "";
		}
		db.token = UUID.randomUUID().toString().replace("-", "");
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.userId);
		res.put("nickname", db.userName);
		res.put("icon", db.userIcon);
		res.put("token", db.token);
		final PlatformActionListener l = listener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				if (l != null) {
					l.onComplete(Platform.this, ACTION_AUTHORIZING, res);
				}
			}
		}).start();
	}
}
