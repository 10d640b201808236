/*
 * Runs the photo picker against a fake media store. Media is registered for the media authority
 * and answers every query with the same cursor, one row per picture written to the app's cache
 * directory. The picking test adds three rows and sets a limit of two through the launch intent.
 * It then checks the toast for an empty pick, the toast for going over the limit, and the paths
 * returned. The second test removes external storage and checks the picker's toast and that its
 * bottom bar leaves it open.
 */
package com.cybetor.zhuangxiu;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.widget.GridView;

import com.cybetor.zhuangxiu.activity.PhotoListActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class PhotoTest extends AppTest {

	/** The host's media store: one row a picture. */
	public static class Media extends ContentProvider {
		/**
		 * Each row holds a file path, a bucket id and name, and a date added; query ignores its
		 * arguments and returns this cursor, so rows added after setup are what the picker sees.
		 */
		final MatrixCursor rows = new MatrixCursor(new String[] { "_data", "bucket_id", "bucket_display_name", "date_added" });

		@Override
		public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			return rows;
		}

		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues v) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/** Writes a real PNG of the given size and returns its path. */
	static String picture(String name, int width, int height) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		// A blank RGB image written as PNG, so the file really decodes to the given size.
		ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
		return file.getPath();
	}

	@Test
	public void pickingTwoPicturesReturnsTheirPathsAndRefusesAThird() throws Exception {
		// Storage must read as mounted before launch, or the picker shows its no-storage toast
		// instead of listing pictures.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Media media = Robolectric.setupContentProvider(Media.class, "media");
		List<String> paths = new ArrayList<String>();
		for (int i = 0; i < 3; i++) {
			paths.add(picture("pick" + i + ".png", 40, 30));
			// All three rows share bucket 7, so they form one folder; dates 1000, 1001 and 1002
			// make pick2.png the newest.
			media.rows.addRow(new Object[] { paths.get(i), "7", "Camera", 1000 + i });
		}
		PhotoListActivity a = launch(PhotoListActivity.class, new Intent().putExtra("limit", 2));
		GridView grid = (GridView) a.findViewById(R.id.album_bucket_photo_list_gv);
		// Three cells mean every row has been loaded into the grid.
		waitUntil(() -> grid.getChildCount() == 3);
		a.findViewById(R.id.btn_confim).performClick();
		assertEquals("你还没有选择图片", toast());
		assertFalse(a.isFinishing());
		// The third click goes past the limit of two and only brings up the limit toast; the first
		// two cells stay chosen.
		for (int i = 0; i < 3; i++) {
			grid.getChildAt(i).performClick();
		}
		assertEquals("最多只能选择2张图片", toast());
		a.findViewById(R.id.btn_confim).performClick();
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// newest first in the grid, so the first two cells are the two newest pictures
		assertEquals(List.of(paths.get(2), paths.get(1)),
				shadowOf(a).getResultIntent().getStringArrayListExtra("list"));
	}

	@Test
	public void withoutStorageThePickerSaysSoAndItsFolderBarDoesNothing() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		PhotoListActivity a = launch(PhotoListActivity.class);
		assertEquals("暂无外部存储", toast());
		a.findViewById(R.id.id_bottom_ly).performClick();
		// With no storage, clicking the bottom folder bar leaves the picker running.
		assertFalse(a.isFinishing());
	}
}
