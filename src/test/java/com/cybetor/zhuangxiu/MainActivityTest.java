/*
 * Covers the main screen's home content, bottom tabs, back-to-exit timer, update prompt and its
 * behaviour when requests fail, plus swipe-to-close on WebActivity. Tests that watch network
 * completion replace MyApplication.http with Http. Http passes each GET to the real client and
 * records its url once the app's callback has run, so done can be polled. drag sends a synthetic
 * touch gesture to the window and reports whether the activity started finishing. tab finds a
 * fragment by its class.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cybetor.zhuangxiu.activity.MainActivity;
import com.cybetor.zhuangxiu.activity.WebActivity;
import com.cybetor.zhuangxiu.activity.fragment.CircleFragment;
import com.cybetor.zhuangxiu.activity.fragment.HomeFragment;
import com.cybetor.zhuangxiu.activity.fragment.MaillFragment;
import com.cybetor.zhuangxiu.activity.fragment.MeFragment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

public class MainActivityTest extends AppTest {

	@Test
	public void homeTabShowsTheServersActivitiesCasesAndArticles() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		final LinearLayout cases = (LinearLayout) activity.findViewById(R.id.house_fm);
		waitUntil(() -> cases.getChildCount() > 0);
		// One case view is expected for each element of the reply's case array.
		assertEquals(server("Other/home").getJSONObject("data").getJSONArray("case").length(),
				cases.getChildCount());
		String first = server("Other/home").getJSONObject("data").getJSONArray("case")
				.getJSONObject(0).getString("title");
		assertTrue(texts(activity.getWindow().getDecorView()).contains(first));
	}

	@Test
	public void bottomBarShowsEachTabsFragment() {
		MainActivity activity = launch(MainActivity.class);
		ViewGroup tabs = (ViewGroup) activity.findViewById(R.id.tab_group);
		Class<?>[] types = { HomeFragment.class, CircleFragment.class, MaillFragment.class,
				MeFragment.class };
		// The order starts at tab 1 and ends at 0, so the home tab is reached by a click and not
		// only through the default selection.
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			tabs.getChildAt(tab).performClick();
			final Class<?> type = types[tab];
			waitUntil(() -> tab(activity, type) != null && tab(activity, type).isVisible());
			Fragment shown = tab(activity, type);
			for (Class<?> other : types) {
				// Only the clicked tab's fragment may be visible; each other one must be absent or
				// hidden.
				assertEquals(other == type, tab(activity, other) != null && tab(activity, other).isVisible());
			}
			if (tab == 1) {
				assertTrue(shown.getView().findViewById(R.id.radioGroup1).isShown());
			} else if (tab == 2) {
				final ListView goods = (ListView) shown.getView().findViewById(R.id.listview);
				// The mall list fills from the network, so it counts as loaded once it holds rows
				// beyond its header views.
				waitUntil(() -> goods.getCount() > goods.getHeaderViewsCount());
			} else if (tab == 3) {
				assertTrue(texts(shown.getView()).contains("您尚未登录"));
			} else {
				assertTrue(shown.getView().findViewById(R.id.house_fm).isShown());
			}
		}
	}

	@Test
	public void firstBackOnlyArmsTheExitForThreeSeconds() {
		MainActivity activity = launch(MainActivity.class);
		try {
			long start = System.currentTimeMillis();
			activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals("再按一次返回即可退出", toast());
			assertTrue(MyApplication.isExit);
			assertFalse(activity.isFinishing());
			// isExit clears by itself once the timer fires. Requiring at least 2900 ms leaves
			// slack under the three seconds.
			waitUntil(() -> !MyApplication.isExit);
			assertTrue(System.currentTimeMillis() - start >= 2900);
		} finally {
			// Cancels the timer and clears the shared static flag so other tests start with the
			// exit unarmed.
			activity.tExit.cancel();
			MyApplication.isExit = false;
		}
	}

	@Test
	public void launchOffersAnUpdateOnlyWhenTheServersVersionDiffers() throws Exception {
		JSONObject version = server("Other/update").getJSONObject("data");
		// Http(false) talks to the real server but records completion, so the test can tell when
		// the update reply was handled without showing a dialog.
		Http http = new Http(false);
		MyApplication.http = http;
		// With the server's own version code installed there must be no prompt. With one less (for
		// example 4 against 5) the prompt must appear.
		installVersion(version.getInt("version_code"));
		launch(MainActivity.class);
		waitUntil(() -> http.done("Other/update"));
		// Http records the url only after the app's callback has run, so by now any dialog would
		// already exist.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		installVersion(version.getInt("version_code") - 1);
		MainActivity activity = launch(MainActivity.class);
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到有新版本,是否升级?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idleFor(10);
		// The positive button is expected to start a VIEW intent whose data is version_url from
		// the same reply.
		Intent download = nextStarted(activity);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals(version.getString("version_url"), download.getDataString());
	}

	@Test
	public void failedRequestsLeaveHomeEmptyAndStopTheSpinner() throws Exception {
		Http http = new Http(true);
		MyApplication.http = http;
		MainActivity activity = launch(MainActivity.class);
		// Waits for both failures to be handled first, so the empty sections cannot be requests
		// that are still pending.
		waitUntil(() -> http.done("Other/home") && http.done("Other/update"));
		for (int section : new int[] { R.id.home_as_fm, R.id.house_fm, R.id.choose_fm }) {
			assertEquals(0, ((ViewGroup) activity.findViewById(section)).getChildCount());
		}
		// The pull-to-refresh spinner must have been stopped by the failure path.
		assertFalse(((HomeFragment) tab(activity, HomeFragment.class)).refreshLayout.isRefreshing());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void dragFromTheLeftEdgePastAThirdClosesTheScreen() {
		// Starting at the left edge and dragging 40% of the width goes past a third, so the
		// activity must finish.
		assertTrue(drag(web(), 0, 0.4f));
	}

	@Test
	public void shortOrMidScreenDragsAndMainStay() {
		WebActivity web = web();
		// A 20% drag from the edge is too short and must leave the content back at translation 0.
		assertFalse(drag(web, 0, 0.2f));
		assertEquals(0f, ((ViewGroup) web.getSwipeBackLayout()).getChildAt(0).getTranslationX(), 0f);
		// A drag starting mid-screen is not an edge drag even at 40%. MainActivity must not close
		// on the edge drag either.
		assertFalse(drag(web, 0.5f, 0.4f));
		assertFalse(drag(launch(MainActivity.class), 0, 0.4f));
	}

	/**
	 * Overwrites the version code the package manager reports for this app, which the update check
	 * compares with the server's.
	 */
	private static void installVersion(int code) throws Exception {
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0);
		info.versionCode = code;
		shadowOf(pm).installPackage(info);
	}

	private static WebActivity web() {
		return launch(WebActivity.class, new Intent(RuntimeEnvironment.getApplication(), WebActivity.class)
				.putExtra("url", base + "index.php?s=/Api/Other/commoninfo/id/1").putExtra("title", "常识详情"));
	}

	/**
	 * Drags a finger across the window from the fraction from of its width by the fraction by,
	 * lets the slide run and tells whether the activity is finishing.
	 */
	private static boolean drag(Activity activity, float from, float by) {
		// Lets layout finish so the decor view reports its real width and height.
		idleFor(100);
		View decor = activity.getWindow().getDecorView();
		// x starts 2 px inside the given fraction of the width, so a from of 0 still lands on the
		// screen. With a width of 480, from 0 and by 0.4, the finger goes 2, 98, 194, then lifts
		// at 194.
		float w = decor.getWidth(), y = decor.getHeight() / 2f, x = w * from + 2;
		long t = SystemClock.uptimeMillis();
		float[] xs = { x, x + w * by / 2, x + w * by, x + w * by };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			// All events share downTime t and are spaced 20 ms apart, so the gesture has a finite
			// speed.
			MotionEvent e = MotionEvent.obtain(t, t + 20 * i, actions[i], xs[i], y, 0);
			decor.dispatchTouchEvent(e);
			e.recycle();
		}
		// Leaves time for any settle or close animation to run before isFinishing is read.
		idleFor(500);
		return activity.isFinishing();
	}

	/**
	 * Returns the first added fragment of that class, or null if none has been added.
	 */
	private static Fragment tab(MainActivity activity, Class<?> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f;
			}
		}
		return null;
	}

	/**
	 * The app's client, noting each GET whose reply the app has handled; closed sends every GET
	 * to a closed port of the loopback instead, so the real request fails.
	 */
	static class Http extends FinalHttp {
		/**
		 * A copy-on-write list lets done iterate over it while callbacks append, without a
		 * ConcurrentModificationException.
		 */
		private final List<String> handled = new CopyOnWriteArrayList<String>();
		private final String target;

		Http(boolean closed) throws Exception {
			// Every url's base is replaced by target, so closed sends the same paths to the port
			// deadPort derives from base.
			target = closed ? deadPort(base) : base;
		}

		boolean done(String route) {
			// Matches by substring, so a route also matches any longer url that contains it.
			return handled.stream().anyMatch(u -> u.contains(route));
		}

		@Override
		@SuppressWarnings("unchecked")
		public void get(final String url, AjaxCallBack<? extends Object> callBack) {
			final AjaxCallBack<Object> app = (AjaxCallBack<Object>) callBack;
			// Only the base part of the url is rewritten, so the path still names the same route
			// on the target.
			super.get(url.replace(base, target), new AjaxCallBack<Object>() {
				@Override
				public void onSuccess(Object t) {
					app.onSuccess(t);
					// The url is recorded after the app's callback, so done turns true only once
					// the app has reacted. The original url is stored, not the rewritten one.
					handled.add(url);
				}

				@Override
				public void onFailure(Throwable t, String strMsg) {
					app.onFailure(t, strMsg);
					handled.add(url);
				}
			});
		}
	}
}
