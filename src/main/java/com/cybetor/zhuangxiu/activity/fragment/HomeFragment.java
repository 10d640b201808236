/*
 * Builds the home screen from one HTTP response: an ad carousel with a page indicator, shortcut
 * buttons, and three stacked lists of activities, room cases and tips. loadData fetches the home
 * list, and parsJson turns each JSON section into beans and passes them to a draw method that
 * rebuilds its container. Clicks either switch tabs on the hosting MainActivity or start a detail
 * activity with url and title extras, plus an id for some. The carousel auto-scrolls only while
 * the fragment is resumed.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.ChooseNewsActivity;
import com.cybetor.zhuangxiu.activity.CircleActivitysWebDetailActivity;
import com.cybetor.zhuangxiu.activity.MainActivity;
import com.cybetor.zhuangxiu.activity.ModelRoomCaseShowActivtiy;
import com.cybetor.zhuangxiu.activity.ModelRoomCaseShowWebDetailActivity;
import com.cybetor.zhuangxiu.activity.WebActivity;
import com.cybetor.zhuangxiu.adapter.HomeheadAdAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;
import com.cybetor.zhuangxiu.bean.RoomCase;
import com.cybetor.zhuangxiu.view.FlowIndicator;
import com.cybetor.zhuangxiu.view.HeadViewPager;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment implements OnClickListener {
	private View view;

	private HeadViewPager viewPager;
	private FlowIndicator indic;
	private HomeheadAdAdapter adAdapter;
	/**
	 * Set in initView and used later by the network callbacks to stop the spinner, so the view
	 * must exist before any load completes.
	 */
	public SwipyRefreshLayout refreshLayout;

	/**
	 * Kept from onCreateView because the draw methods inflate list items long after view creation.
	 */
	private LayoutInflater mInflater;

	private LinearLayout layoutCircleAs;
	private LinearLayout layoutChoolse;
	private LinearLayout layoutModelRoom;

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.home_fragment, container, false);
		mInflater = inflater;
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener removes itself on its first call, so the spinner is switched on once, after
		// the refresh layout is first laid out, not on every later layout pass.
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						HomeFragment.this.refreshLayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						refreshLayout.setRefreshing(true);
					}
				});
	}

	/**
	 * Must run after view is inflated, because every lookup here goes through view.
	 */
	private void initView() {
		view.findViewById(R.id.common_titlebar_refresh_tv).setOnClickListener(
				this);

		indic = (FlowIndicator) view.findViewById(R.id.home_viewflowindic_top);
		viewPager = (HeadViewPager) view.findViewById(R.id.home_viewflow_top);
		// Started here and again in onResume, while onPause stops it, so scrolling follows the
		// visible lifecycle.
		viewPager.startAutoScrool();
		// The adapter starts empty; parsJson later replaces it with a new one that holds the ad
		// list.
		adAdapter = new HomeheadAdAdapter(getActivity());
		viewPager.setAdapter(adAdapter);

		layoutCircleAs = (LinearLayout) view.findViewById(R.id.home_as_fm);
		layoutChoolse = (LinearLayout) view.findViewById(R.id.choose_fm);
		layoutModelRoom = (LinearLayout) view.findViewById(R.id.house_fm);

		view.findViewById(R.id.home_head_maill_item).setOnClickListener(this);
		view.findViewById(R.id.home_head_modelroom_item).setOnClickListener(
				this);
		view.findViewById(R.id.home_head_circle_item)
				.setOnClickListener(this);
		view.findViewById(R.id.home_circle_as_layout).setOnClickListener(this);
		view.findViewById(R.id.home_modelcase_layout).setOnClickListener(this);
		view.findViewById(R.id.home_choolse_layout).setOnClickListener(this);
		view.findViewById(R.id.img_city).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						Toast.makeText(getActivity(), "暂未开放其他城市",
								10).show();
					}
				});

		refreshLayout = (SwipyRefreshLayout) view
				.findViewById(R.id.refresh_layout);
		refreshLayout
				.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh(SwipyRefreshLayoutDirection direction) {
						// loadData only starts the request, so the spinner is turned off right
						// away and not when the response arrives.
						loadData();
						refreshLayout.setRefreshing(false);
					}
				});

		// Keeps the dot indicator on the same index as the shown ad page, whose count parsJson
		// sets.
		viewPager.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				indic.setSeletion(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

	}

	/**
	 * Rebuilds the tips list from scratch, so calling it again replaces the rows instead of adding
	 * to them; an empty list leaves the container empty.
	 */
	public void drawChooseView(final ArrayList<CircleAs> list) {
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Converts 5 dp to pixels for the current screen and truncates; for example a density of
		// 2.0 gives 10 px, used for the left, right and bottom margins with no top margin.
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());
		ps.setMargins(px, 0, px, px);

		layoutChoolse.removeAllViews();
		int count = list.size();
		for (int i = 0; i < count; i++) {
			View v = mInflater.inflate(R.layout.choose_list_item, null);
			ImageView header = (ImageView) v
					.findViewById(R.id.choose_user_header);
			TextView tvTitle = (TextView) v.findViewById(R.id.choose_title);
			TextView tvContent = (TextView) v
					.findViewById(R.id.choose_content);

			// Declared final so each row's click handler keeps its own item and opens that item's
			// id.
			final CircleAs data = list.get(i);
			MyApplication.imageLoader.displayImage(data.getImg(), header,
					MyApplication.bigPicOps);
			tvTitle.setText(data.getTitle());
			tvContent.setText(data.getContent());

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(), WebActivity.class);
					// The detail URL is the API prefix with the item id appended, so an id of 7
					// gives the prefix followed by 7.
					intent.putExtra("url",
							ApiConfig.HOME_CHANGSHI_DETAIL + data.getId());
					intent.putExtra("title", "常识详情");
					startActivity(intent);
				}
			});

			layoutChoolse.addView(v, ps);
		}
	}

	/**
	 * Same rebuild pattern as drawChooseView; each row loads both the case picture and the author
	 * avatar and passes the id both in the URL and as a separate extra.
	 */
	public void drawRoomCaseView(final ArrayList<RoomCase> list) {
		layoutModelRoom.removeAllViews();
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());
		ps.setMargins(px, 0, px, px);
		int count = list.size();
		for (int i = 0; i < count; i++) {
			View v = mInflater.inflate(R.layout.home_house_example_item, null);
			ImageView imgShow = (ImageView) v
					.findViewById(R.id.new_house_image);
			ImageView imgWriter = (ImageView) v
					.findViewById(R.id.new_house_user_header);
			TextView tvTitle = (TextView) v.findViewById(R.id.new_house_place);
			TextView tvDesc = (TextView) v.findViewById(R.id.new_house_detail);
			final RoomCase data = list.get(i);
			MyApplication.imageLoader.displayImage(data.getImg(), imgShow,
					MyApplication.bigPicOps);
			MyApplication.imageLoader.displayImage(data.getUser_img(), imgWriter,
					MyApplication.bigPicOps);
			tvTitle.setText(data.getTitle());
			tvDesc.setText(data.getDesc());

			v.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							ModelRoomCaseShowWebDetailActivity.class);
					intent.putExtra("url", ApiConfig.ROOM_MODEL_DETAIL
							+ data.getId());
					intent.putExtra("title", "装修详情");
					intent.putExtra("id", data.getId());
					startActivity(intent);
				}
			});

			layoutModelRoom.addView(v, ps);
		}
	}

	/**
	 * Unlike the other two lists, only the picture opens the detail page; the rest of the row has
	 * no click handler.
	 */
	public void drawVipAsView(ArrayList<CircleAs> list) {
		layoutCircleAs.removeAllViews();
		LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				5, getResources().getDisplayMetrics());
		ps.setMargins(px, 0, px, px);
		int count = list.size();
		for (int i = 0; i < count; i++) {
			View v = mInflater.inflate(R.layout.circle_activitys_list_item,
					null);
			ImageView imgShow = (ImageView) v.findViewById(R.id.img_show);
			ImageView imgVip = (ImageView) v.findViewById(R.id.img_vip);
			TextView tvTitle = (TextView) v.findViewById(R.id.title);
			CircleAs data = list.get(i);
			// Copied into a final int so the anonymous listener can capture it without holding the
			// bean.
			final int id = data.getId();
			tvTitle.setText(data.getTitle());
			MyApplication.imageLoader.displayImage(data.getImg(), imgShow,
					MyApplication.bigPicOps);
			imgShow.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(getActivity(),
							CircleActivitysWebDetailActivity.class);
					intent.putExtra("url",
							ApiConfig.CIRLE_AS_WEBDETAIL_URL + id);
					intent.putExtra("id", id);
					intent.putExtra("title", "活动详情");
					startActivity(intent);
				}
			});

			layoutCircleAs.addView(v, ps);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_titlebar_refresh_tv:
			// Only shows the spinner; this handler does not call loadData itself.
			refreshLayout.setRefreshing(true);
			break;
		case R.id.home_circle_as_layout:
			((MainActivity) getActivity()).bar.changeTabSateShow(1);
			((MainActivity) getActivity()).circleFragment
					.changeRadioButtonState(0);
			break;
		case R.id.home_modelcase_layout:
			startActivity(new Intent(getActivity(),
					ModelRoomCaseShowActivtiy.class));
			break;
		case R.id.home_choolse_layout:
			startActivity(new Intent(getActivity(),
					ChooseNewsActivity.class));
			break;
		case R.id.home_head_maill_item:
			((MainActivity) getActivity()).bar.changeTabSateShow(2);
			break;
		case R.id.home_head_modelroom_item:
			startActivity(new Intent(getActivity(),
					ModelRoomCaseShowActivtiy.class));
			break;
		case R.id.home_head_circle_item:
			((MainActivity) getActivity()).bar.changeTabSateShow(1);
			((MainActivity) getActivity()).circleFragment
					.changeRadioButtonState(0);
			break;
		}
	}

	/**
	 * Asynchronous: the result arrives in onSuccess, which parses and draws it, or in onFailure,
	 * which only hides the spinner and leaves the current content in place.
	 */
	public void loadData() {
		MyApplication.http.get(ApiConfig.HOME_LIST,
				new AjaxCallBack<String>() {
					@Override
					public void onSuccess(String t) {
						super.onSuccess(t);
						parsJson(t);
					}

					@Override
					public void onFailure(Throwable t, String strMsg) {
						super.onFailure(t, strMsg);
						refreshLayout.setRefreshing(false);
					}
				});
	}

	/**
	 * Expects an object with a code field and, when code is 1, a data object with optional ad,
	 * activity, case and common arrays; any other code changes nothing on screen.
	 */
	public void parsJson(final String t) {
		try {
			JSONObject jb = new JSONObject(t);
			if (jb.getInt("code") == 1) {
				// After one good response, pull-to-refresh is switched off for the rest of this
				// view's life.
				refreshLayout.setEnabled(false);
				final JSONObject data = jb.getJSONObject("data");
				// Each section is drawn only if its key is present and not null, so a missing
				// section keeps whatever was drawn before.
				if (!data.isNull("ad")) {
					JSONArray adList = data.getJSONArray("ad");
					List<CircleAs> viewPageList = new ArrayList<CircleAs>();
					int count = adList.length();
					for (int i = 0; i < count; i++) {
						JSONObject item = adList.getJSONObject(i);
						CircleAs circleAs = new CircleAs();
						// Here the ids arrive as strings and are parsed with Integer.valueOf: "12"
						// becomes 12, while a non-numeric value throws and skips this section and
						// every later one.
						circleAs.setId(Integer.valueOf(item
								.getString("object_id")));
						circleAs.setType(Integer.valueOf(item
								.getString("object_type")));
						circleAs.setImg(item.getString("img"));
						viewPageList.add(circleAs);
					}
					indic.setCount(viewPageList.size());
					// A new adapter is built instead of updating the old one, so the pager starts
					// again from its first page.
					adAdapter = new HomeheadAdAdapter(getActivity());
					adAdapter.setList(viewPageList);
					viewPager.setAdapter(adAdapter);
				}

				if (!data.isNull("activity")) {
					JSONArray js = data.getJSONArray("activity");
					ArrayList<CircleAs> listCircleAs = new ArrayList<CircleAs>();
					int count = js.length();
					for (int i = 0; i < count; i++) {
						JSONObject item = js.getJSONObject(i);
						CircleAs bean = new CircleAs();
						bean.setId(item.getInt("id"));
						bean.setImg(item.getString("img"));
						bean.setTitle(item.getString("title"));
						listCircleAs.add(bean);
					}
					drawVipAsView(listCircleAs);
				}

				if (!data.isNull("case")) {
					JSONArray jscase = data.getJSONArray("case");
					ArrayList<RoomCase> listRoomCase = new ArrayList<RoomCase>();
					int count = jscase.length();
					for (int i = 0; i < count; i++) {
						JSONObject item = jscase.getJSONObject(i);
						RoomCase bean = new RoomCase();
						bean.setDesc(item.getString("desc"));
						bean.setUser_id(item.getString("user_id"));
						bean.setUser_img(item.getString("user_img"));
						bean.setId(item.getInt("id"));
						bean.setImg(item.getString("img"));
						bean.setTitle(item.getString("title"));
						listRoomCase.add(bean);
					}
					drawRoomCaseView(listRoomCase);
				}

				if (!data.isNull("common")) {
					JSONArray jscommon = data.getJSONArray("common");
					ArrayList<CircleAs> listcommon = new ArrayList<CircleAs>();
					int count = jscommon.length();
					for (int i = 0; i < count; i++) {
						JSONObject item = jscommon.getJSONObject(i);
						CircleAs bean = new CircleAs();
						bean.setId(item.getInt("id"));
						bean.setImg(item.getString("img"));
						bean.setTitle(item.getString("title"));
						bean.setContent(item.getString("content"));
						listcommon.add(bean);
					}
					drawChooseView(listcommon);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success, on a non-1 code and on a parse error, so the spinner always stops
			// once a response has been handled.
			refreshLayout.setRefreshing(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the carousel timer while the fragment is not visible; onResume starts it again.
		viewPager.stopAutoScrool();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScrool();
	}
}
