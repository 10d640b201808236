/*
 * Drives the home screen and the more-tips screen under Robolectric and checks each against the
 * JSON that server returns for the same routes. Each test launches an activity, waits for its
 * lists to fill, then clicks a row, ad or tab and inspects the Intent that click started. page
 * fetches that Intent's url over HTTP, so the target page is checked on the server too. shown
 * finds whichever list in the more-tips screen is visible, and the tab, recreation and paging
 * tests all rely on it.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cybetor.zhuangxiu.activity.ChooseNewsActivity;
import com.cybetor.zhuangxiu.activity.MainActivity;
import com.cybetor.zhuangxiu.activity.ModelRoomCaseShowWebDetailActivity;
import com.cybetor.zhuangxiu.activity.WebActivity;
import com.cybetor.zhuangxiu.bean.CircleAs;

import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTest {

	@Test
	public void caseAndTipRowsOpenTheirPagesOnTheServer() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		ViewGroup cases = (ViewGroup) activity.findViewById(R.id.house_fm);
		ViewGroup tips = (ViewGroup) activity.findViewById(R.id.choose_fm);
		// Both containers fill only after the app's request completes, so reading their children
		// before this wait would find none.
		waitUntil(() -> cases.getChildCount() > 0 && tips.getChildCount() > 0);
		// The expected data is fetched separately from the same route, so the checks compare the
		// screen with what the server serves now instead of fixed values.
		JSONObject home = server("Other/home").getJSONObject("data");

		// Index 1 rather than 0 shows that the clicked row maps to its own item and not just to
		// the first one.
		JSONObject item = home.getJSONArray("case").getJSONObject(1);
		cases.getChildAt(1).performClick();
		Intent open = nextStarted(activity);
		assertEquals(ModelRoomCaseShowWebDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(item.getInt("id"), open.getIntExtra("id", 0));
		// The url extra must start at the server's base, and the page it serves must contain the
		// case's title.
		assertTrue(page(open.getStringExtra("url")).contains(item.getString("title")));

		// The tips section is fed by the reply's common array, so row 1 maps to element 1 of that
		// array.
		item = home.getJSONArray("common").getJSONObject(1);
		tips.getChildAt(1).performClick();
		open = nextStarted(activity);
		assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(page(open.getStringExtra("url")).contains(item.getString("title")));
	}

	@Test
	public void eachAdOpensItsObjectsPageOnTheServer() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		ViewPager ads = (ViewPager) activity.findViewById(R.id.home_viewflow_top);
		JSONArray expected = server("Other/home").getJSONObject("data").getJSONArray("ad");
		// Waiting until the adapter count equals the ad array length makes sure every ad exists
		// before any is clicked.
		waitUntil(() -> ads.getAdapter().getCount() == expected.length());
		for (int i = 0; i < expected.length(); i++) {
			((View) ads.getAdapter().instantiateItem(ads, i)).performClick();
			Intent open = nextStarted(activity);
			assertTrue(page(open.getStringExtra("url")).contains("<"));
			// The url's last path segment must be the ad's object_id; an object_id of 7, for
			// example, needs a url ending in /7.
			assertTrue(open.getStringExtra("url").endsWith("/" + expected.getJSONObject(i).getString("object_id")));
		}
	}

	@Test
	public void moreTipsListsBothArticleTypesAndOpensOne() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		activity.findViewById(R.id.home_choolse_layout).performClick();
		Intent more = nextStarted(activity);
		assertEquals(ChooseNewsActivity.class.getName(), more.getComponent().getClassName());
		ChooseNewsActivity news = launch(ChooseNewsActivity.class, more);
		// Keeps the last tab's data after the loop, so the final click is checked against the type
		// 2 articles.
		JSONArray articles = null;
		for (int type = 1; type <= 2; type++) {
			// Type 1 is selected with radio0 and type 2 with radio1.
			news.findViewById(type == 1 ? R.id.radio0 : R.id.radio1).performClick();
			JSONArray expected = articles = server("Other/common/p/1/type/" + type).getJSONArray("data");
			// shown returns null until a tab's list is visible, hence the null check before the
			// count.
			waitUntil(() -> shown(news) != null && shown(news).getCount() == expected.length());
			for (int i = 0; i < expected.length(); i++) {
				assertEquals(expected.getJSONObject(i).getString("title"),
						((CircleAs) shown(news).getItemAtPosition(i)).getTitle());
			}
		}
		// Clicks position 1 in the list the loop left visible, which is the type 2 tab.
		shown(news).performItemClick(null, 1, 1);
		Intent open = nextStarted(news);
		assertEquals(WebActivity.class.getName(), open.getComponent().getClassName());
		assertTrue(page(open.getStringExtra("url")).contains(articles.getJSONObject(1).getString("title")));
	}

	@Test
	public void moreTipsKeepsOneListATabWhenRecreated() throws Exception {
		ActivityController<ChooseNewsActivity> c = Robolectric.buildActivity(ChooseNewsActivity.class).setup();
		// The second tab is selected before recreate, so the recreated screen is expected to show
		// the type 2 topics.
		c.get().findViewById(R.id.radio1).performClick();
		c.recreate();
		ChooseNewsActivity news = c.get();
		JSONArray topics = server("Other/common/p/1/type/2").getJSONArray("data");
		waitUntil(() -> shown(news) != null && shown(news).getCount() == topics.length());
		// Two children in fmlayout1, one per tab, shows that recreation did not stack extra lists
		// on top of the restored ones.
		assertEquals(2, ((ViewGroup) news.findViewById(R.id.fmlayout1)).getChildCount());
		assertEquals(topics.getJSONObject(0).getString("title"), ((CircleAs) shown(news).getItemAtPosition(0)).getTitle());
	}

	@Test
	public void pullingUpAtTheEndAppendsTheNextPage() throws Exception {
		ChooseNewsActivity news = launch(ChooseNewsActivity.class);
		JSONArray first = server("Other/common/p/1/type/1").getJSONArray("data");
		JSONArray second = server("Other/common/p/2/type/1").getJSONArray("data");
		waitUntil(() -> shown(news) != null && shown(news).getCount() == first.length());
		ListView list = shown(news);
		pullUp(list);
		// After the pull, the list holds page 1 followed by page 2; with 10 items on each page the
		// count becomes 20, and the first page-2 item sits at index 10.
		waitUntil(() -> list.getCount() == first.length() + second.length());
		assertEquals(second.getJSONObject(0).getString("title"),
				((CircleAs) list.getItemAtPosition(first.length())).getTitle());
	}

	/**
	 * Returns the list inside whichever child of fmlayout1 is shown, or null if none is. isShown
	 * also requires every ancestor to be visible, so lists in hidden tabs are skipped.
	 */
	private static ListView shown(ChooseNewsActivity news) {
		ViewGroup lists = (ViewGroup) news.findViewById(R.id.fmlayout1);
		for (int i = 0; i < lists.getChildCount(); i++) {
			View list = lists.getChildAt(i).findViewById(R.id.listview);
			if (list != null && list.isShown()) {
				return (ListView) list;
			}
		}
		return null;
	}

	private static String page(String url) throws Exception {
		// Passing url as the message puts the rejected url in the failure report when it does not
		// start at base.
		assertTrue(url, url.startsWith(base));
		// Reads the whole response body and decodes it as UTF-8. Try-with-resources closes the
		// stream.
		try (InputStream in = new URL(url).openStream()) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
