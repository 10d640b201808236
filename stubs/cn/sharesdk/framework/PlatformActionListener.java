// A local stand-in for the ShareSDK sign-in SDK (cn.sharesdk.framework): a platform's result
// callbacks, called from a background thread.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
