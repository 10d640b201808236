/*
 * Exercises the user screens against the server: the me tab, case lists and their filters,
 * collecting and booking a case, the VIP application, avatar upload and paging of the user's
 * lists. shows and waitShown read all text in an activity's window, and clickForToast waits for a
 * toast made by its own click. takePicture fakes the camera: it registers MediaScanner, picks the
 * camera in the picture dialog, writes a JPEG to the app's camera folder and returns OK. Two tests
 * swap MyApplication.http for a FinalHttp subclass that sends chosen requests to deadPort or
 * answers with a refusal, so failure paths run without changing the server.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.Cursor;
import android.graphics.*;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.*;

import com.cybetor.zhuangxiu.activity.*;
import com.cybetor.zhuangxiu.activity.fragment.MeFragment;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.util.FileManageUtil;
import com.soundcloud.android.crop.Crop;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.soundcloud.android.crop.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The user's screens. Native graphics: camera pictures are real JPEGs and crops real pixels. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserTest extends AppTest {

	private static boolean shows(Activity a, String text) {
		return texts(a.getWindow().getDecorView()).contains(text);
	}

	private static void waitShown(Activity a, String text) {
		waitUntil(() -> {
			// Idles on each check so posted UI updates land before the window is read again.
			idleFor(100);
			return shows(a, text);
		});
	}

	private static String clickForToast(View v) {
		// Counts toasts instead of resetting them, so the wait ends only when this click has shown
		// a new one.
		int before = ShadowToast.shownToastCount();
		v.performClick();
		waitUntil(() -> ShadowToast.shownToastCount() > before);
		return toast();
	}

	private static void assertStarted(Class<?> type, Intent intent) {
		assertEquals(type.getName(), intent.getComponent().getClassName());
	}

	private static JSONArray list(String route) throws Exception {
		return server(route).getJSONArray("data");
	}

	/** The device's media scanner, asked by the platform (target below R) for the camera's output. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Whatever the method, the reply puts the given path as a file Uri under EXTRA_STREAM.
		 */
		public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Chooses the camera in the picture dialog; the camera saves a 120 x 80 JPEG and returns OK. */
	private static IntentForResult takePicture(Activity host, View trigger) throws Exception {
		Robolectric.setupContentProvider(MediaScanner.class, "media");
		trigger.performClick();
		// The camera button in the picture dialog starts the capture for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_camera).performClick();
		IntentForResult camera = shadowOf(host).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The capture is written as tempcomer.jpg in the image/camer/ folder before the OK result
		// is delivered, so the host finds a real file when it handles the result.
		File out = new File(FileManageUtil.findByFileDirName("image/camer/"), "tempcomer.jpg");
		try (FileOutputStream stream = new FileOutputStream(out)) {
			Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, stream);
		}
		// The data intent is null, as a camera gives when it wrote the picture to a file the
		// caller chose.
		shadowOf(host).receiveResult(camera.intent, Activity.RESULT_OK, null);
		return camera;
	}

	private static MainActivity meTab() {
		MainActivity a = launch(MainActivity.class);
		// Switches the tab bar straight to index 3, the fourth tab, without a click.
		a.bar.changeTabSateShow(3);
		idleFor(100);
		return a;
	}

	@Test
	public void meTabLeadsToLoginOrTheUsersPagesAndLogsOut() throws Exception {
		MainActivity out = meTab();
		out.findViewById(R.id.btn_me_itme3).performClick();
		assertStarted(LoginActivity.class, nextStarted(out));

		String name = login();
		MainActivity a = meTab();
		assertEquals(name, ((TextView) a.findViewById(R.id.tv_username)).getText().toString());
		// Each pair is a me-tab button and the idx extra it must pass to CommonActivty; the idx
		// values do not follow button order, e.g. item 2 opens idx 4.
		int[][] items = { { R.id.btn_me_itme1, 0 }, { R.id.btn_me_itme2, 4 }, { R.id.btn_me_itme3, 1 },
				{ R.id.btn_me_itme4, 2 }, { R.id.btn_me_itme5, 5 }, { R.id.btn_me_itme6, 3 } };
		for (int[] item : items) {
			a.findViewById(item[0]).performClick();
			Intent started = nextStarted(a);
			assertStarted(CommonActivty.class, started);
			assertEquals(item[1], started.getIntExtra("idx", -1));
		}
		a.findViewById(R.id.btn_vip_apply).performClick();
		assertStarted(VIPApplyActivity.class, nextStarted(a));
		// Logout clears the stored login flag and opens login; afterwards the first item leads to
		// login again.
		a.findViewById(R.id.btn_logout).performClick();
		assertStarted(LoginActivity.class, nextStarted(a));
		assertFalse(MyApplication.sp.getLogin());
		a.findViewById(R.id.btn_me_itme1).performClick();
		assertStarted(LoginActivity.class, nextStarted(a));
	}

	@Test
	public void caseListShowsServerCasesFiltersAndOpensCaseAndDesigner() throws Exception {
		ModelRoomCaseShowActivtiy a = launch(ModelRoomCaseShowActivtiy.class);
		JSONArray all = list("Index/showlist/style/0/layout/0/resi/0/p/1");
		String first = all.getJSONObject(0).getString("title");
		waitShown(a, first);
		ListView rows = (ListView) a.findViewById(R.id.listview);
		assertEquals(all.length(), rows.getCount());
		// Page 2's size is read first so the grown count after the pull-up can be checked exactly.
		int more = list("Index/showlist/style/0/layout/0/resi/0/p/2").length();
		pullUp(rows);
		waitUntil(() -> rows.getCount() == all.length() + more);

		// a filter chosen after a pull-up starts again from its page 1
		String style = server("Index/optlist/lev/1").getJSONObject("data").getJSONArray("l1").getJSONObject(2).getString("id");
		JSONArray filtered = list("Index/showlist/style/" + style + "/layout/0/resi/0/p/1");
		JSONObject shown = filtered.getJSONObject(0);
		((Spinner) a.findViewById(R.id.spinner1)).setSelection(2);
		// The first unfiltered title disappearing marks that the filtered page has replaced the
		// list.
		waitUntil(() -> {
			idleFor(100);
			return !shows(a, first);
		});
		// Only page 1 of the filtered list is shown, not page 1 plus the page pulled up before.
		assertEquals(filtered.length(), rows.getCount());
		assertTrue(shows(a, shown.getString("title")));

		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent detail = nextStarted(a);
		assertStarted(ModelRoomCaseShowWebDetailActivity.class, detail);
		assertEquals(shown.getInt("id"), detail.getIntExtra("id", 0));

		// The avatar in the first row opens the designer page, passing the case's user_id as the
		// uid string extra.
		rows.getChildAt(0).findViewById(R.id.new_house_user_header).performClick();
		Intent designer = nextStarted(a);
		assertStarted(DesignerDetailActivity.class, designer);
		assertEquals(shown.getString("user_id"), designer.getStringExtra("uid"));
		JSONObject page = server("Other/designer/id/" + shown.getString("user_id") + "/p/1").getJSONObject("data");
		DesignerDetailActivity d = launch(DesignerDetailActivity.class, designer);
		waitShown(d, page.getString("name"));
		waitShown(d, page.getJSONArray("list").getJSONObject(0).getString("title"));
	}

	@Test
	public void caseDetailCollectsAndBooksForTheLoggedInUserOnly() throws Exception {
		JSONObject item = list("Index/showlist/style/0/layout/0/resi/0/p/1").getJSONObject(1);
		Intent intent = new Intent().putExtra("id", item.getInt("id")).putExtra("url", base + "index.php?s=/Api/Index/info/id/" + item.getInt("id"));
		ModelRoomCaseShowWebDetailActivity out = launch(ModelRoomCaseShowWebDetailActivity.class, intent);
		// Both the collect button and the booking button send a logged-out user to login.
		for (int button : new int[] { R.id.common_titlebar_clloaction, R.id.btn_yuyue }) {
			out.findViewById(button).performClick();
			assertStarted(LoginActivity.class, nextStarted(out));
		}

		login();
		ModelRoomCaseShowWebDetailActivity a = launch(ModelRoomCaseShowWebDetailActivity.class, intent);
		clickForToast(a.findViewById(R.id.common_titlebar_clloaction));
		clickForToast(a.findViewById(R.id.btn_yuyue));
		// A second booking of the same case is refused; the server answers that route with code 0,
		// and its message is the toast shown.
		String again = clickForToast(a.findViewById(R.id.btn_yuyue));
		JSONObject refusal = server("Index/contact/id/" + item.getInt("id"));
		assertEquals(0, refusal.getInt("code"));
		assertEquals(refusal.getString("msg"), again);
		// The lists opened with idx 1 and 3 must both show the case's title.
		for (int idx : new int[] { 1, 3 }) {
			waitShown(launch(CommonActivty.class, new Intent().putExtra("idx", idx)), item.getString("title"));
		}
	}

	@Test
	public void vipApplicationNeedsFieldsAndCameraPictureThenIsRecorded() throws Exception {
		login();
		VIPApplyActivity a = launch(VIPApplyActivity.class);
		View submit = a.findViewById(R.id.btn_confrim);
		submit.performClick();
		// Fields are checked before the picture, so the picture toast comes only once all five
		// fields hold text.
		assertEquals("请输入完整信息", toast());
		for (int id : new int[] { R.id.edit_user, R.id.edit_phone, R.id.edit_address, R.id.edit_gongsi, R.id.edit_desc }) {
			((TextView) a.findViewById(id)).setText("x" + id);
		}
		submit.performClick();
		assertEquals("请上传头像", toast());

		// The picture is taken with request code 1.
		assertEquals(1, takePicture(a, a.findViewById(R.id.img_show)).requestCode);
		submit.performClick();
		// Sending asks to confirm, and the negative button goes ahead.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitUntil(a::isFinishing);
		Intent success = nextStarted(a);
		assertStarted(VIPApplySucessActivity.class, success);
		// The server's init data now marks the user as VIP.
		assertEquals(1, server("Other/init").getJSONObject("data").getInt("is_vip"));
		VIPApplySucessActivity done = launch(VIPApplySucessActivity.class, success);
		done.findViewById(R.id.btn_confrim).performClick();
		assertTrue(done.isFinishing());

		JSONArray vip = list("Circle/showlist/type/1/type_id/0/p/1/type2/1");
		CommonActivty vipList = launch(CommonActivty.class, new Intent().putExtra("idx", 4));
		waitShown(vipList, vip.getJSONObject(0).getString("title"));
		assertEquals(vip.length(), ((ListView) vipList.findViewById(R.id.listview)).getCount());
	}

	@Test
	public void avatarFromCameraIsCroppedSquareAndUploaded() throws Exception {
		String name = login();
		String before = MyApplication.sp.getUserImage();
		MainActivity a = meTab();
		takePicture(a, a.findViewById(R.id.img_user));

		// After the camera result the app starts the cropper for a result with aspect 1 by 1.
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertStarted(CropImageActivity.class, crop.intent);
		assertEquals(1, crop.intent.getIntExtra("aspect_x", 0));
		assertEquals(1, crop.intent.getIntExtra("aspect_y", 0));

		CropImageActivity cropper = launch(CropImageActivity.class, crop.intent);
		View done = cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done);
		// done does nothing until the crop frame, made in the background, is there
		waitUntil(() -> {
			done.performClick();
			return cropper.isFinishing();
		});
		assertEquals(Activity.RESULT_OK, shadowOf(cropper).getResultCode());
		Intent result = shadowOf(cropper).getResultIntent();
		Bitmap square = BitmapFactory.decodeFile(Crop.getOutput(result).getPath());
		// Equal sides show the 1 by 1 crop was applied to the 120 x 80 picture.
		assertEquals(square.getWidth(), square.getHeight());

		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK, result);
		// Handing the crop back uploads it; the stored user image changes once the upload answers,
		// and must then be under base upload/ and match the img the server returns on login.
		waitUntil(() -> !before.equals(MyApplication.sp.getUserImage()));
		assertTrue(MyApplication.sp.getUserImage().startsWith(base + "upload/"));
		assertEquals(MyApplication.sp.getUserImage(),
				server("User/login/username/" + name + "/password/secret").getJSONObject("data").getString("img"));

		// a failed upload closes the progress dialog and says so
		MyApplication.http = new FinalHttp() {
			@Override
			public void post(String url, AjaxParams params, AjaxCallBack<? extends Object> back) {
				super.post(url.equals(ApiConfig.UPLOADIMAGE) ? deadPort(url) : url, params, back);
			}
		};
		int shown = ShadowToast.shownToastCount();
		// The crop result is given straight to MeFragment so the same picture is uploaded again
		// through the failing client.
		for (android.support.v4.app.Fragment me : a.getSupportFragmentManager().getFragments()) {
			if (me instanceof MeFragment) {
				me.onActivityResult(Crop.REQUEST_CROP, Activity.RESULT_OK, result);
			}
		}
		waitUntil(() -> ShadowToast.shownToastCount() > shown);
		assertEquals("上传失败", toast());
		// The latest dialog is the upload progress dialog, which must be closed after the failure.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aFailedOrRefusedNextPageOfMyListsIsAskedForAgain() throws Exception {
		login();
		// idx 0 to 5 are the six lists the me tab opens.
		for (int idx = 0; idx <= 5; idx++) {
			List<String> asked = new CopyOnWriteArrayList<String>();
			MyApplication.http = new FinalHttp() {
				@Override
				@SuppressWarnings("unchecked")
				public void get(String url, AjaxCallBack<? extends Object> back) {
					asked.add(url);
					if (asked.size() == 3) { // the server refuses the second try
						// The refusal is posted to the main looper so onSuccess runs on the main
						// thread.
						new Handler(Looper.getMainLooper()).post(() -> ((AjaxCallBack<Object>) back).onSuccess("{\"code\":0,\"msg\":\"x\"}"));
					} else {
						// Request 2, the first next-page try, goes to a dead port and fails;
						// requests 1 and 4 reach the server.
						super.get(asked.size() == 2 ? deadPort(url) : url, back); // the first try fails
					}
				}
			};
			ListView list = (ListView) launch(CommonActivty.class, new Intent().putExtra("idx", idx)).findViewById(R.id.listview);
			SwipyRefreshLayout layout = (SwipyRefreshLayout) list.getParent();
			// The first load is request 1, and each of three pull-ups adds one, making requests 2
			// to 4; each wait also needs refreshing to stop so the next pull-up is taken.
			for (int n = 1; n <= 4; n++) {
				int requests = n;
				if (n > 1) {
					pullUp(list);
				}
				waitUntil(() -> {
					idleFor(100);
					return asked.size() == requests && !layout.isRefreshing();
				});
			}
			// Page 1 and the next page differ, and after the failure and the refusal the same next
			// page is asked for again: requests 3 and 4 both equal request 2.
			assertNotEquals(asked.get(0), asked.get(1));
			assertEquals(List.of(asked.get(1), asked.get(1)), asked.subList(2, 4));
		}
	}
}
