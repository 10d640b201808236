// A local stand-in for the ShareSDK sign-in SDK (cn.sharesdk.framework): sign-in services are
// not rebuilt here, so each platform authorises with a local account kept in memory.
package cn.sharesdk.framework;

import java.util.HashMap;

public class ShareSDK {
	private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

	/** The platform of that name ("SinaWeibo", "QQ", ...), one instance per name. */
	public static synchronized Platform getPlatform(String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			platform = new Platform(name);
			platforms.put(name, platform);
		}
		return platform;
	}
}
