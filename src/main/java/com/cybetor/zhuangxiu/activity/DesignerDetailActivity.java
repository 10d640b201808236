/*
 * Shows a designer's profile header above a paged list of their cases. A pull from the top reloads
 * page 1 in REFRESH mode. A pull from the bottom moves to the next page in LOADMORE mode.
 * `loadData` requests `DESGIN_LIST` with the uid and page. `parsJson` refills the header and
 * clears the list only on refresh, then appends the parsed cases. If a load-more fails, returns a
 * non-success code or fails to parse, `page` is moved back so the same page is requested next
 * time.
 */
package com.cybetor.zhuangxiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.adapter.DesignerDetailListAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.RoomCase;
import com.cybetor.zhuangxiu.view.RoundedCornersImageView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class DesignerDetailActivity extends BaseSwpiteActivity {

	private ListView listView;

	private RoundedCornersImageView imguser;
	private TextView tvName;
	private TextView tvJianjie;

	private ImageView img_bg;

	private DesignerDetailListAdapter adapter;

	private String uid;
	private SwipyRefreshLayout refreshLayout;
	/**
	 * One-based page number, shared by the pull listener, `loadData` and both response paths.
	 */
	private int page = 1;
	private static final int REFRESH = 0;
	private static final int LOADMORE = 1;
	/**
	 * Tells `parsJson` whether to replace the header and list or only append, and whether a
	 * failure should undo the page step.
	 */
	private int loadModel = REFRESH;
	private int typeId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_modelroom_case_designerdetail_layout);
		uid = getIntent().getStringExtra("uid");
		initView();
		refreshLayout.setRefreshing(true);
	}

	private void initView() {
		((TextView) findViewById(R.id.common_titlebar_title_tv))
				.setText("设计师详情");
		img_bg = (ImageView) findViewById(R.id.img_bg);
		imguser = (RoundedCornersImageView) findViewById(R.id.img_user);
		tvName = (TextView) findViewById(R.id.tv_username);
		tvJianjie = (TextView) findViewById(R.id.tv_jianjie);
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {

					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// For example, two bottom pulls from a fresh load request pages 2 and 3,
						// and a top pull resets to page 1.
						if (direction == SwipyRefreshLayoutDirection.TOP) {
							loadModel = REFRESH;
							page = 1;
						} else {
							loadModel = LOADMORE;
							page++;
						}
						loadData();
					}
				});
		listView = (ListView) findViewById(R.id.listview);
		listView.setDivider(new ColorDrawable(Color.WHITE));
		listView.setDividerHeight((int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 10, getResources()
						.getDisplayMetrics()));

		adapter = new DesignerDetailListAdapter(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DesignerDetailActivity.this,
						ModelRoomCaseShowWebDetailActivity.class);
				// `position` indexes the adapter list directly, since no header views are added to
				// this list.
				intent.putExtra("url", ApiConfig.ROOM_MODEL_DETAIL
						+ adapter.getList().get(position).getId());
				intent.putExtra("title", "案例详情");
				intent.putExtra("id", adapter.getList().get(position).getId());
				startActivity(intent);
			}
		});
	}

	public void loadData() {
		// The URL format takes the uid from the intent extra and the current page.
		MyApplication.http.get(String.format(ApiConfig.DESGIN_LIST, uid, page),
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						parsJson(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						// The page is asked for again on the next pull.
						if (loadModel == LOADMORE) page--;
						refreshLayout.setRefreshing(false);
					}
				});
	}

	public void parsJson(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			// Only code 1 is treated as success and parsed.
			if (jb.getInt("code") == 1) {
				JSONObject data = jb.getJSONObject("data");
				JSONArray js = data.getJSONArray("list");
				ArrayList<RoomCase> listRoomCase = new ArrayList<RoomCase>();
				int j = js.length();
				for (int i = 0; i < j; i++) {
					JSONObject item = js.getJSONObject(i);
					RoomCase wb = new RoomCase();
					wb.setDesc(item.getString("description"));
					wb.setId(item.getInt("id"));
					wb.setImg(item.getString("img"));
					wb.setTitle(item.getString("title"));
					listRoomCase.add(wb);
				}
				// Header fields are filled only on refresh. Clearing the adapter before the append
				// makes page 1 replace the old list instead of adding to it.
				if (loadModel == REFRESH) {
					imguser.setScaleType(ImageView.ScaleType.FIT_XY);
					MyApplication.imageLoader.displayImage(data.getString("img"),
							imguser, MyApplication.avatarOts);
					// An empty `bg_img` shows the bundled background image instead of loading one.
					if (data.getString("bg_img").equals("")) {
						img_bg.setImageResource(R.drawable.bg_designerdetail);
					} else {
						MyApplication.imageLoader.displayImage(data.getString("bg_img"),
								img_bg, MyApplication.avatarOts);
					}
					tvName.setText(data.getString("name"));
					tvJianjie.setText(data.getString("user_sign"));
					adapter.clear();
				}
				adapter.appendToList(listRoomCase);
			} else if (loadModel == LOADMORE) {
				// Undoes the earlier `page++`. For example, a rejected page 3 leaves `page` at 2.
				page--;
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (loadModel == LOADMORE) page--;
		} finally {
			// Runs for success, rejection and parse errors alike, so the spinner always stops.
			refreshLayout.setRefreshing(false);
		}

	}
}
