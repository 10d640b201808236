package com.cybetor.zhuangxiu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.activity.LoginActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Base of the app's tests: the app runs under Robolectric against the server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected static String base;
	private static int users;

	@Before
	public void startServer() throws Exception {
		base = TestServer.start();
	}

	/**
	 * Lets the HTTP workers finish and runs what they post to the main looper until cond holds.
	 */
	protected static void waitUntil(BooleanSupplier cond) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (cond.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	protected static <T extends Activity> T launch(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * Scrolls list to its end and drags up from the bottom of its refresh layout.
	 */
	protected static void pullUp(ListView list) {
		list.setSelection(list.getCount() - 1);
		idleFor(100);
		View layout = (View) list.getParent();
		float x = layout.getWidth() / 2f, y = layout.getHeight() - 10;
		long t = SystemClock.uptimeMillis();
		float[] ys = { y, y - 50, y - 200, y - 200 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < ys.length; i++) {
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], x, ys[i], 0);
			layout.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** url on a closed port of this machine, so a request to it fails. */
	protected static String deadPort(String url) {
		try (ServerSocket socket = new ServerSocket(0)) {
			return url.replace(":" + new URL(base).getPort() + "/", ":" + socket.getLocalPort() + "/");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	protected static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * The texts of the shown TextViews below view, in order.
	 */
	protected static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	/**
	 * Registers a new user through the login screen's registration tab, which logs it in.
	 */
	protected static String login() {
		String name = "user" + System.nanoTime() + (users++);
		LoginActivity activity = launch(LoginActivity.class);
		activity.findViewById(R.id.radio1).performClick();
		((TextView) activity.findViewById(R.id.regiest_edit_user)).setText(name);
		((TextView) activity.findViewById(R.id.regiest_edit_pwd)).setText("secret");
		activity.findViewById(R.id.regiest_btn_regiest).performClick();
		waitUntil(activity::isFinishing);
		return name;
	}

	/**
	 * A GET on the server as the logged-in user, for checking what the server holds.
	 */
	protected static JSONObject server(String route) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "index.php?s=/Api/" + route)
				.openConnection();
		c.setRequestProperty("uid", MyApplication.sp.getUid());
		c.setRequestProperty("token", MyApplication.sp.getToken());
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), "UTF-8"));
		}
	}
}
