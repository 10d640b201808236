/*
 * Drives the mall tab and its category screens in the running app and compares what they show with
 * what the server answers for the same routes. Each test launches an activity, waits for its loads
 * with waitUntil or idleFor, and then reads adapters and started intents. The titles and names
 * helpers turn either an adapter or a JSON array into one string of fields, each followed by '|'.
 * Two sides therefore match only when they hold the same items in the same order. openMallTab is
 * shared by both tests and returns the mall fragment's view once its goods have arrived.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybetor.zhuangxiu.activity.MainActivity;
import com.cybetor.zhuangxiu.activity.MaillClassificationListActivity;
import com.cybetor.zhuangxiu.activity.MaillShopListActivity;
import com.cybetor.zhuangxiu.activity.MaillShopWebDetailActivity;
import com.cybetor.zhuangxiu.activity.fragment.MaillFragment;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class MallTest extends AppTest {

	@Test
	public void mallTabShowsGoodsAndHeaderAndOpensTheGoodsDetail() throws Exception {
		MainActivity main = launch(MainActivity.class);
		View mall = openMallTab(main);
		ListView list = (ListView) mall.findViewById(R.id.listview);
		// Page 1 of the shop index: its list, map, push and add_hot arrays are the expected
		// contents of the goods list, the top pager and the two grids.
		JSONObject data = server("Shop/index/p/1").getJSONObject("data");
		assertEquals(titles(data.getJSONArray("list")), titles((AdapterView<?>) list));
		assertEquals(data.getJSONArray("map").length(),
				((ViewPager) mall.findViewById(R.id.home_viewflow_top)).getAdapter().getCount());
		assertEquals(data.getJSONArray("push").length(),
				((RecyclerView) mall.findViewById(R.id.grid2)).getAdapter().getItemCount());
		assertEquals(data.getJSONArray("add_hot").length(),
				((RecyclerView) mall.findViewById(R.id.grid)).getAdapter().getItemCount());

		// Position 2 is clicked but list item 1 is expected, so one row sits ahead of the goods in
		// the list view; titles skips it because it is not a CircleAs.
		list.performItemClick(null, 2, 0);
		Intent detail = nextStarted(main);
		assertEquals(MaillShopWebDetailActivity.class.getName(), detail.getComponent().getClassName());
		String id = data.getJSONArray("list").getJSONObject(1).getString("id");
		assertEquals(ApiConfig.SHOPING_DETAIL + id, detail.getStringExtra("url"));
		assertEquals(Integer.parseInt(id), detail.getIntExtra("id", 0));
	}

	@Test
	public void categoryTabShowsSubCategoriesWhoseGoodsAreListed() throws Exception {
		MainActivity main = launch(MainActivity.class);
		openMallTab(main).findViewById(R.id.layou_type3).performClick();
		// The click only records the started intent, and launching with it gives the new screen
		// the extras the mall fragment set.
		MaillClassificationListActivity types = launch(MaillClassificationListActivity.class,
				nextStarted(main));
		ViewPager pager = (ViewPager) types.findViewById(R.id.pager);
		// The third category button opens the pager at page index 2.
		assertEquals(2, pager.getCurrentItem());

		ViewGroup tabs = (ViewGroup) ((ViewGroup) types.findViewById(R.id.tabs)).getChildAt(0);
		tabs.getChildAt(4).performClick();
		assertEquals(4, pager.getCurrentItem());
		// FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
		// finds the page at position 4.
		Fragment page = types.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":4");
		idleFor(100);
		AdapterView<?> grid = (AdapterView<?>) page.getView().findViewById(R.id.listview);
		waitUntil(() -> grid.getCount() > 0);
		// the fifth tab, 智能家居, is category 9000 in the catalogue
		JSONArray menu = server("Shop/getmenu/type/2/id/9000").getJSONArray("data");
		assertEquals(names(menu), titles(grid));

		grid.performItemClick(null, 0, 0);
		MaillShopListActivity goods = launch(MaillShopListActivity.class, nextStarted(types));
		AdapterView<?> goodsGrid = (AdapterView<?>) goods.findViewById(R.id.listview);
		waitUntil(() -> goodsGrid.getCount() > 0);
		// The goods of a sub-category come from the showlist route with 9000 as one_type and the
		// first sub-category's id as two_type.
		assertEquals(titles(server("Shop/showlist/one_type/9000/two_type/"
				+ menu.getJSONObject(0).getString("id") + "/p/1").getJSONArray("data")), titles(goodsGrid));
	}

	/**
	 * Clicks the third child of the tab group and takes the MaillFragment from the fragment
	 * manager; if several match the last one wins, and if none does, mall stays null and the test
	 * throws.
	 */
	private static View openMallTab(MainActivity main) {
		((ViewGroup) main.findViewById(R.id.tab_group)).getChildAt(2).performClick();
		idleFor(100);
		MaillFragment mall = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MaillFragment) {
				mall = (MaillFragment) f;
			}
		}
		ListView list = (ListView) mall.getView().findViewById(R.id.listview);
		// More than one row means the goods have come in, not just the row ahead of them.
		waitUntil(() -> list.getCount() > 1);
		return mall.getView();
	}

	private static String titles(AdapterView<?> view) {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < view.getCount(); i++) {
			Object item = view.getItemAtPosition(i);
			if (item instanceof CircleAs) {
				out.append(((CircleAs) item).getTitle()).append('|');
			}
		}
		return out.toString();
	}

	private static String titles(JSONArray items) throws Exception {
		return join(items, "title");
	}

	private static String names(JSONArray items) throws Exception {
		return join(items, "name");
	}

	/**
	 * Example: [{title:A},{title:B}] with key title gives "A|B|"; an item without the key makes
	 * getString throw and fails the test.
	 */
	private static String join(JSONArray items, String key) throws Exception {
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < items.length(); i++) {
			out.append(items.getJSONObject(i).getString(key)).append('|');
		}
		return out.toString();
	}
}
