/*
 * Drives the circle tab of the main screen and the topic, activity and personal list screens
 * against the HTTP server that AppTest starts, then reads the server's own data back through
 * server and post. Lists are found through the fragment managers, taps go through performClick or
 * the long-click listeners, and replies are awaited until a toast, a count or a finishing state
 * changes. Tests that need a session call login, which registers a fresh user; MyApplication.sp
 * then holds the uid and token that every raw request sends.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.cybetor.zhuangxiu.activity.*;
import com.cybetor.zhuangxiu.activity.fragment.*;
import com.cybetor.zhuangxiu.bean.CircleAs;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CircleTest extends AppTest {

	@Test
	public void circleTabShowsTheServersActivitiesThenTopicsAndBack() throws Exception {
		MainActivity m = circleTab();
		ListView acts = list(m, CircleActivitysListFragment.class), tops = list(m, CircleTopicListFragment.class);
		// Both lists load when the tab opens, though only the activities list is shown.
		waitUntil(() -> acts.getCount() > 0 && tops.getCount() > 0);
		assertTrue(acts.isShown() && !tops.isShown());
		assertListed("Circle/showlist/type/1/type_id/0/p/1/type2/0", acts);
		m.findViewById(R.id.radio1).performClick();
		// A condition that holds at once just drains the main looper, so the tab switch takes
		// effect before the check.
		waitUntil(() -> true);
		assertTrue(tops.isShown() && !acts.isShown());
		assertListed("Circle/showlist/type/2/type_id/0/p/1", tops);
		m.findViewById(R.id.radio0).performClick();
		waitUntil(() -> true);
		assertTrue(acts.isShown() && !tops.isShown());
	}

	@Test
	public void afterTheMainScreenIsRecreatedTheCircleTabShowsOneActivitiesList() throws Exception {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		((ViewGroup) c.get().findViewById(R.id.tab_group)).getChildAt(1).performClick();
		// After recreate the fragment manager restores its fragments; the check below requires
		// exactly one visible activities list among restored and new ones.
		c.recreate();
		MainActivity m = c.get();
		((ViewGroup) m.findViewById(R.id.tab_group)).getChildAt(1).performClick();
		idleFor(100);
		List<ListView> shown = new ArrayList<ListView>(lists(m, CircleActivitysListFragment.class));
		shown.removeIf(l -> !l.isShown());
		assertEquals(1, shown.size());
		waitUntil(() -> shown.get(0).getCount() > 0);
		assertListed("Circle/showlist/type/1/type_id/0/p/1/type2/0", shown.get(0));
	}

	@Test
	public void sendButtonOpensLoginWhenLoggedOutAndTheSendScreenWhenLoggedIn() {
		MainActivity m = circleTab();
		m.findViewById(R.id.btn_send).performClick();
		// Logged out, the send button starts the login screen instead of the send screen.
		assertEquals(LoginActivity.class.getName(), started(m));
		login();
		m.findViewById(R.id.btn_send).performClick();
		assertEquals(CircleTopicSendActivity.class.getName(), started(m));
	}

	@Test
	public void postingATopicWithAnAlbumPictureUploadsItAndListsItAsTheUsers() throws Exception {
		login();
		CircleTopicSendActivity a = launch(CircleTopicSendActivity.class);
		// The picture goes through the dialog's album button and comes back as the picker's
		// result.
		addPicture(a, PhotoTest.picture("post.png", 64, 48));
		assertEquals(1, ((ViewGroup) a.findViewById(R.id.img_group)).getChildCount());
		String title = "topic" + System.nanoTime();
		((EditText) a.findViewById(R.id.posts_sned_title_edit)).setText(title);
		((EditText) a.findViewById(R.id.posts_sned_content_edit)).setText("content");
		a.findViewById(R.id.common_titlebar_more_btn2).performClick();
		waitUntil(a::isFinishing);
		JSONObject mine = server("Circle/mylist/p/1").getJSONArray("data").getJSONObject(0);
		assertEquals(title, mine.getString("title"));
		String img = mine.getString("img");
		assertTrue(img, img.startsWith(base + "upload/"));
		// The stored image must be served back at its original 64px width.
		assertEquals(64, ImageIO.read(new URL(img)).getWidth());
	}

	@Test
	public void postingIsRefusedWithoutTitleOrPictureAndWhenTheServerRefuses() throws Exception {
		login();
		CircleTopicSendActivity a = launch(CircleTopicSendActivity.class);
		EditText title = (EditText) a.findViewById(R.id.posts_sned_title_edit);
		View send = a.findViewById(R.id.common_titlebar_more_btn2);
		((EditText) a.findViewById(R.id.posts_sned_content_edit)).setText("content");
		send.performClick();
		assertEquals("内容和标题不能为空", toast());
		title.setText("title");
		send.performClick();
		assertEquals("请最少上传一张图片", toast());
		addPicture(a, PhotoTest.picture("refused.png", 8, 8));
		title.setText(" "); // passes the screen's check, the server trims and refuses it
		// nextToast waits for the toast that the server's refusal brings.
		assertEquals("内容和标题不能为空", nextToast(send));
		assertFalse(a.isFinishing());
	}

	@Test
	public void aTopicFromTheListOpensItsServerPageAndTakesReplies() throws Exception {
		MainActivity m = circleTab();
		m.findViewById(R.id.radio1).performClick();
		ListView tops = list(m, CircleTopicListFragment.class);
		waitUntil(() -> tops.getChildCount() > 0);
		CircleAs topic = (CircleAs) tops.getAdapter().getItem(0);
		// The click only records the started intent; the detail screen is launched from that
		// intent next.
		tops.performItemClick(tops.getChildAt(0), 0, 0);
		Intent open = nextStarted(m);
		String url = open.getStringExtra("url");
		assertEquals(base + "index.php?s=/Api/Circle/showtopic/id/" + topic.getId(), url);
		CircleTopsWebDetailActivity d = launch(CircleTopsWebDetailActivity.class, open);
		assertEquals(url, shadowOf((WebView) d.findViewById(R.id.webView)).getLastLoadedUrl());
		View reply = d.findViewById(R.id.btn_sendRepy);
		reply.performClick();
		assertEquals(LoginActivity.class.getName(), started(d));
		login();
		reply.performClick();
		assertEquals("回复内容不能为空", toast());
		EditText box = (EditText) d.findViewById(R.id.editContext);
		String text = "reply" + System.nanoTime();
		box.setText(text);
		reply.performClick();
		// The app clears the reply box once the server accepts the reply, which is the signal to
		// check the server.
		waitUntil(() -> box.length() == 0);
		JSONObject mine = server("user/mypost/p/1").getJSONArray("data").getJSONObject(0);
		assertEquals(text, mine.getString("message"));
		assertEquals(String.valueOf(topic.getId()), mine.getString("object_id"));
	}

	@Test
	public void joiningAnActivityNeedsLoginAndIsRefusedTheSecondTime() throws Exception {
		MainActivity m = circleTab();
		ListView acts = list(m, CircleActivitysListFragment.class);
		waitUntil(() -> acts.getChildCount() > 0);
		int id = ((CircleAs) acts.getAdapter().getItem(0)).getId();
		acts.performItemClick(acts.getChildAt(0), 0, 0);
		CircleActivitysWebDetailActivity d = launch(CircleActivitysWebDetailActivity.class, nextStarted(m));
		View join = d.findViewById(R.id.btn_as_apply);
		join.performClick();
		assertEquals(LoginActivity.class.getName(), started(d));
		login();
		// The same button twice: the first join succeeds, the second is refused, and the server
		// then lists one join.
		assertEquals("报名成功", nextToast(join));
		assertEquals("您已报名过该活动", nextToast(join));
		JSONArray joined = server("user/mycontact/p/1").getJSONArray("data");
		assertEquals(1, joined.length());
		assertEquals(String.valueOf(id), joined.getJSONObject(0).getString("object_id"));
		// the joined activity is listed among my appointments and opens its page again
		ListView appointments = mine(3);
		// Advances the main looper's clock by 600 ms, so work posted with a delay runs before the
		// wait.
		idleFor(600);
		waitUntil(() -> appointments.getChildCount() > 0);
		appointments.performItemClick(appointments.getChildAt(0), 0, 0);
		Intent again = nextStarted((Activity) appointments.getContext());
		assertEquals(CircleActivitysWebDetailActivity.class.getName(), again.getComponent().getClassName());
		assertEquals(id, again.getIntExtra("id", 0));
	}

	@Test
	public void myRepliesAndMyTopicsListTheUsersOwnAndALongPressDeletesEither() throws Exception {
		login();
		String title = "mine" + System.nanoTime(), text = "said" + System.nanoTime();
		// Creates the topic straight on the server with an empty picture list, "%5B%5D" being the
		// URL-encoded "[]", so no upload is needed.
		int id = post("Circle/add", "type_id=1&content=c&img_list=%5B%5D&title=" + title).getJSONObject("data").getInt("id");
		post("Circle/comment", "object_id=" + id + "&content=" + text);
		post("Circle/comment", "object_id=" + id + "&content=again" + text);
		ListView replies = mine(2);
		idleFor(600);
		waitUntil(() -> replies.getChildCount() > 1);
		assertTrue(texts(replies).contains(text));
		// Each reply row shows its time as yyyy-MM-dd HH:mm.
		assertTrue(texts(replies).stream().anyMatch(t -> t.matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}")));
		// the newest reply is first; deleting it leaves the other one
		replies.getOnItemLongClickListener().onItemLongClick(replies, replies.getChildAt(0), 0, 0);
		// In the delete confirmation the negative button is the one that deletes.
		assertEquals("删除成功", nextToast(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)));
		JSONArray left = server("User/mypost/p/1").getJSONArray("data");
		assertEquals(1, left.length());
		assertEquals(text, left.getJSONObject(0).getString("message"));

		ListView topics = mine(5);
		waitUntil(() -> topics.getChildCount() > 0);
		assertListed("Circle/mylist/p/1", topics);
		topics.getOnItemLongClickListener().onItemLongClick(topics, topics.getChildAt(0), 0, 0);
		assertEquals("删除成功", nextToast(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE)));
		assertEquals(0, server("Circle/mylist/p/1").getJSONArray("data").length());
	}

	@Test
	public void aReplyToMyTopicMarksTheMeTabUntilIOpenMyMessages() throws Exception {
		login();
		// Keeps the first user's session before the next login replaces it with a second user who
		// replies to the topic.
		String uid = MyApplication.sp.getUid(), token = MyApplication.sp.getToken();
		int id = post("Circle/add", "type_id=1&content=c&img_list=%5B%5D&title=t" + System.nanoTime())
				.getJSONObject("data").getInt("id");
		login();
		post("Circle/comment", "object_id=" + id + "&content=hi");
		// the first user's session, as the app keeps it between starts
		MyApplication.sp.setUid(uid);
		MyApplication.sp.setToken(token);
		// The HTTP client sends uid and token as headers of its own, so they are set there as well
		// as in the stored values.
		MyApplication.http.addHeader("uid", uid);
		MyApplication.http.addHeader("token", token);
		MainActivity m = launch(MainActivity.class);
		// Tip on the fourth tab (index 3), expected to show once the server reports the new reply.
		View tabTip = ((ViewGroup) m.findViewById(R.id.tab_group)).getChildAt(3).findViewById(R.id.actionbar_tips);
		waitUntil(tabTip::isShown);
		m.bar.changeTabSateShow(3);
		idleFor(100);
		// Opening my messages must hide the tip and store "0" as the new-post flag.
		m.findViewById(R.id.btn_me_itme4).performClick();
		assertFalse(tabTip.isShown());
		assertEquals("0", MyApplication.sp.getNewspst());
	}

	@Test
	public void aFailedRequestStopsTheActivityListsSpinner() throws Exception {
		AtomicInteger asked = new AtomicInteger();
		// Replaces the shared client; each GET goes to a closed port so it fails, and asked counts
		// requests for the activities list (type 1).
		MyApplication.http = new FinalHttp() {
			@Override
			public void get(String url, AjaxCallBack<? extends Object> back) {
				asked.addAndGet(url.contains("Circle/showlist/type/1/") ? 1 : 0);
				super.get(deadPort(url), back);
			}
		};
		ListView acts = list(circleTab(), CircleActivitysListFragment.class);
		// Waits until the activities list was requested and its refresh layout has stopped
		// spinning.
		waitUntil(() -> asked.get() > 0 && !((com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout)
				acts.getParent()).isRefreshing());
		assertEquals(0, acts.getCount());
	}

	private static MainActivity circleTab() {
		MainActivity m = launch(MainActivity.class);
		((ViewGroup) m.findViewById(R.id.tab_group)).getChildAt(1).performClick();
		// list returns null until the topics fragment has a view, so this waits for the tab's
		// fragments to be built.
		waitUntil(() -> list(m, CircleTopicListFragment.class) != null);
		return m;
	}

	private static void addPicture(CircleTopicSendActivity a, String path) {
		a.findViewById(R.id.add_image).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_pic).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(PhotoListActivity.class.getName(), pick.getComponent().getClassName());
		ArrayList<String> list = new ArrayList<String>(List.of(path));
		// Hands the path back as the picker's "list" extra with RESULT_OK, as PhotoListActivity
		// would.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("list", list));
	}

	private static ListView mine(int idx) {
		// idx picks which personal list CommonActivty shows; these tests use 2 for replies, 3 for
		// appointments and 5 for topics.
		return (ListView) launch(CommonActivty.class, new Intent().putExtra("idx", idx)).findViewById(R.id.listview);
	}

	private static String started(Activity a) {
		return nextStarted(a).getComponent().getClassName();
	}

	private static String nextToast(View button) {
		// The count is taken before the click, so a toast with the same text as the previous one
		// is still caught.
		int shown = ShadowToast.shownToastCount();
		button.performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		return toast();
	}

	private static ListView list(MainActivity m, Class<? extends Fragment> type) {
		List<ListView> all = lists(m, type);
		return all.isEmpty() ? null : all.get(0);
	}

	/** The lists of the type's fragments, the tabs' own and their children. */
	private static List<ListView> lists(MainActivity m, Class<? extends Fragment> type) {
		List<ListView> out = new ArrayList<ListView>();
		for (Fragment f : m.getSupportFragmentManager().getFragments()) {
			List<Fragment> all = new ArrayList<Fragment>(f.getChildFragmentManager().getFragments());
			// The parent goes first, so list returns a tab's own fragment before any child
			// fragment of the same type.
			all.add(0, f);
			for (Fragment g : all) {
				// Fragments without a view yet are skipped instead of failing on findViewById.
				if (type.isInstance(g) && g.getView() != null) {
					out.add((ListView) g.getView().findViewById(R.id.listview));
				}
			}
		}
		return out;
	}

	/** The list shows the titles of the server's reply to route, in order. */
	private static void assertListed(String route, ListView l) throws Exception {
		JSONArray data = server(route).getJSONArray("data");
		// Count and order both have to match, item by item, not only the set of titles.
		assertEquals(data.length(), l.getCount());
		for (int i = 0; i < data.length(); i++) {
			assertEquals(data.getJSONObject(i).getString("title"), ((CircleAs) l.getItemAtPosition(i)).getTitle());
		}
	}

	/** A form POST as the logged-in user, to set up what a test lists. */
	private static JSONObject post(String route, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(base + "index.php?s=/Api/" + route).openConnection();
		c.setRequestProperty("uid", MyApplication.sp.getUid());
		c.setRequestProperty("token", MyApplication.sp.getToken());
		c.setDoOutput(true);
		c.getOutputStream().write(form.getBytes("UTF-8"));
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
			// Any reply code other than 1 fails the test here, so a broken setup shows up at once.
			assertEquals(1, reply.getInt("code"));
			return reply;
		}
	}
}
