/*
 * Shows a paged list of model-room cases filtered by three spinners. On start it fetches the
 * filter menu, fills a pair of parallel lists (entries and display names) for each spinner, binds
 * them to the spinners and takes the first id of each as the default filter. List requests go out
 * from spinner selections and from pull gestures; both set page and loadModel before calling
 * loadData, whose reply goes to parsJson, which either replaces or appends the adapter rows. A
 * failed or rejected load-more steps page back so the same page is requested next time. Tapping a
 * row opens its detail page by id.
 */
package com.cybetor.zhuangxiu.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.adapter.ModelRoomCaseAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.RoomCase;
import com.cybetor.zhuangxiu.bean.RoomCaseStyleType;
import com.cybetor.zhuangxiu.view.LoadDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 样板间案例秀
 */
public class ModelRoomCaseShowActivtiy extends BaseSwpiteActivity {

	private SwipyRefreshLayout refreshLayout;
	private ListView listView;
	private ModelRoomCaseAdapter adapter;
	/**
	 * 1-based page number sent with the list request; it is reset to 1 on refresh and on any
	 * filter change.
	 */
	private int page = 1;
	/**
	 * REFRESH makes parsJson clear the rows before adding new ones; LOADMORE appends them.
	 */
	private int loadModel = REFRESH;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_modelroom_case_layout);
		initView();
		getStyleMenuData();

	}

	public void initView() {
		((TextView) findViewById(R.id.common_titlebar_title_tv))
				.setText("案例欣赏");
		refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
		refreshLayout
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// A pull from the top reloads page 1; a pull from the bottom asks for the
						// next page, so page 2 becomes 3.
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
		listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
		// Converts 10dp to pixels for the current screen density.
		listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
						10, getResources().getDisplayMetrics()));
		adapter = new ModelRoomCaseAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ModelRoomCaseShowActivtiy.this,
						ModelRoomCaseShowWebDetailActivity.class);
				// The case id is appended to the detail URL and is also passed on its own.
				intent.putExtra("url", ApiConfig.ROOM_MODEL_DETAIL
						+ adapter.getList().get(position).getId());
				intent.putExtra("title", "案例详情");
				intent.putExtra("id", adapter.getList().get(position).getId());
				startActivity(intent);

			}
		});
		// The spinners are found here but receive adapters only after the menu reply is parsed.
		sp1 = (Spinner) findViewById(R.id.spinner1);
		sp2 = (Spinner) findViewById(R.id.spinner2);
		sp3 = (Spinner) findViewById(R.id.spinner3);
	}

	/**
	 * These are the current filter ids placed into the list URL; they stay null until a menu entry
	 * sets them.
	 */
	private String styleId, rommId, addressId;

	/**
	 * 类型
	 */

	private ArrayList<RoomCaseStyleType> listType1 = new ArrayList<RoomCaseStyleType>(),
			listType2 = new ArrayList<RoomCaseStyleType>(),
			listType3 = new ArrayList<RoomCaseStyleType>();
	private ArrayList<String> listStrType1 = new ArrayList<String>(),
			listStrType2 = new ArrayList<String>(),
			listStrType3 = new ArrayList<String>();;

	/**
	 * 获取搜索菜单数据
	 */

	public void getStyleMenuData() {
		// The menu request does not itself load the list; loading starts from spinner selections
		// or a pull.
		final LoadDialog dialog = new LoadDialog(this, "请求中...");
		dialog.show();
		MyApplication.http.get(ApiConfig.ROOM_DESC_MENU,new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				dialog.dismiss();
				parsMenuJson(t);
			}

			@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				dialog.dismiss();
			}
		});
	}

	private Spinner sp1, sp2, sp3;

	/**
	 * 解析样板间菜单
	 * 
	 * @param json
	 */
	public void parsMenuJson(String json) {
		try {
			JSONObject jb = new JSONObject(json);
			if (jb.getInt("code") == 1) {
				JSONObject data = jb.getJSONObject("data");
				RoomCaseStyleType room;
				int j;
				// Any of l1, l2 and l3 may be absent or null, which leaves that spinner empty.
				if (!data.isNull("l1")) {
					JSONArray jsl1 = data.getJSONArray("l1");
					j = jsl1.length();
					for (int i = 0; i < j; i++) {
						JSONObject item = jsl1.getJSONObject(i);
						room = new RoomCaseStyleType();
						room.setId(item.getString("id"));
						room.setName(item.getString("name"));
						listStrType1.add(room.getName());
						listType1.add(room);
					}
				}
				if (!data.isNull("l2")) {
					JSONArray jsl2 = data.getJSONArray("l2");
					j = jsl2.length();
					for (int i = 0; i < j; i++) {
						JSONObject item = jsl2.getJSONObject(i);
						room = new RoomCaseStyleType();
						room.setId(item.getString("id"));
						room.setName(item.getString("name"));
						listStrType2.add(room.getName());
						listType2.add(room);
					}
				}
				if (!data.isNull("l3")) {
					JSONArray jsl3 = data.getJSONArray("l3");
					j = jsl3.length();
					for (int i = 0; i < j; i++) {
						JSONObject item = jsl3.getJSONObject(i);
						room = new RoomCaseStyleType();
						room.setId(item.getString("id"));
						room.setName(item.getString("name"));
						listStrType3.add(room.getName());
						listType3.add(room);
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "数据获取失败", 10).show();
		} finally {
			// This is in finally, so the spinners get adapters and listeners even after a parse
			// error, holding whatever entries were read before it.
			ArrayAdapter<String> styleAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listStrType1);
			ArrayAdapter<String> roomAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listStrType2);
			ArrayAdapter<String> addressAdapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, listStrType3);

			styleAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			roomAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			addressAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			sp1.setAdapter(styleAdapter);
			sp2.setAdapter(roomAdapter);
			sp3.setAdapter(addressAdapter);

			sp1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					// Any filter change restarts at page 1 and replaces the rows.
					styleId = listType1.get(pos).getId();
					page = 1;
					loadModel = REFRESH;
					loadData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			sp2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					rommId = listType2.get(pos).getId();
					page = 1;
					loadModel = REFRESH;
					loadData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			sp3.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				@Override
				public void onItemSelected(AdapterView<?> parent, View view,
						int pos, long id) {
					addressId = listType3.get(pos).getId();
					page = 1;
					loadModel = REFRESH;
					loadData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {

				}
			});
			// The defaults are the first entry of each menu, and they are set after the listeners.
			if (!listType1.isEmpty()) {
				styleId = listType1.get(0).getId();
			}
			if (!listType2.isEmpty()) {
				rommId = listType2.get(0).getId();
			}
			if (!listType3.isEmpty()) {
				addressId = listType3.get(0).getId();
			}
		}
		// Clears any pull indicator still showing once the menu is handled.
		refreshLayout.setRefreshing(false);
	}

	// 获取内容数据
	public void loadData() {
		// The three filter ids and the page number fill the URL template in that order.
		MyApplication.http.get(String.format(ApiConfig.ROOM_MODEL_LIST,
				styleId, rommId, addressId, page),new AjaxCallBack<String>() {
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
			if (jb.getInt("code") == 1) {
				JSONArray jscase = jb.getJSONArray("data");
				// All rows are built before the adapter is touched, so a malformed item leaves the
				// list unchanged.
				ArrayList<RoomCase> listRoomCase = new ArrayList<RoomCase>();
				int j = jscase.length();
				for (int i = 0; i < j; i++) {
					JSONObject item = jscase.getJSONObject(i);
					RoomCase wb = new RoomCase();
					wb.setDesc(item.getString("desc"));
					wb.setUser_id(item.getString("user_id"));
					wb.setUser_img(item.getString("user_img"));
					wb.setId(item.getInt("id"));
					wb.setImg(item.getString("img"));
					wb.setTitle(item.getString("title"));
					listRoomCase.add(wb);
				}
				if (loadModel == REFRESH) {
					adapter.clear();
				}
				adapter.appendToList(listRoomCase);
			} else if (loadModel == LOADMORE) {
				// A reply code other than 1 is treated like a failure for paging.
				page--;
			}

		} catch (Exception e) {
			e.printStackTrace();
			// The same rollback applies when parsing fails; for example, page 4 goes back to 3.
			if (loadModel == LOADMORE) page--;
		} finally {
			// Runs whatever the reply held, so the pull indicator always stops.
			refreshLayout.setRefreshing(false);
		}
	}
}
