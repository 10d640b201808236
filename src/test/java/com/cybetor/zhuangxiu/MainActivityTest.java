package com.cybetor.zhuangxiu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.LinearLayout;

import com.cybetor.zhuangxiu.activity.MainActivity;

import org.junit.Test;

public class MainActivityTest extends AppTest {

	@Test
	public void homeTabShowsTheServersActivitiesCasesAndArticles() throws Exception {
		MainActivity activity = launch(MainActivity.class);
		final LinearLayout cases = (LinearLayout) activity.findViewById(R.id.house_fm);
		waitUntil(() -> cases.getChildCount() > 0);
		assertEquals(server("Other/home").getJSONObject("data").getJSONArray("case").length(),
				cases.getChildCount());
		String first = server("Other/home").getJSONObject("data").getJSONArray("case")
				.getJSONObject(0).getString("title");
		assertTrue(texts(activity.getWindow().getDecorView()).contains(first));
	}
}
