/*
 * Builds the shop home screen: a ListView of goods whose header holds an auto-scrolling ad pager
 * with a page indicator, two horizontal RecyclerView rows (hot and pushed items) and six category
 * tiles. One request, loadData, appends the page number to the home URL. parsJson rebuilds the
 * header and empties the goods list only when page is 1, and on every page it appends the goods
 * from data.list. Taps on goods or ad pages open the web detail screen with a URL built from the
 * item id, and tile taps open the classification list with a type index. The pager scrolls while
 * the fragment is resumed: initView and onResume start it, and onPause stops it.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.MaillClassificationListActivity;
import com.cybetor.zhuangxiu.activity.MaillShopWebDetailActivity;
import com.cybetor.zhuangxiu.adapter.MaillListAdapter;
import com.cybetor.zhuangxiu.adapter.MiallSJTJAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;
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

public class MaillFragment extends BaseFragment {
	private View view;
	public SwipyRefreshLayout refreshLayout;
	private ListView listView;
	private View headView;
	private RecyclerView hotRecyclerView;
	private HeadViewPager viewPager;
	private FlowIndicator indic;
	private RecyclerView pushRecyclerView;
	/**
	 * Page of the home request; the value 1 makes parsJson rebuild the header.
	 */
	private int page = 1;
	private MaillListAdapter maillAdapter;
	/**
	 * sjadapter feeds pushRecyclerView from the push array; rmadapter feeds hotRecyclerView from
	 * add_hot.
	 */
	private MiallSJTJAdapter sjadapter;
	private MiallSJTJAdapter rmadapter;
	/**
	 * Set in initView, before the first home request whose reply fills it.
	 */
	private MaillHomeAdAdapter adAdapter;
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.maill_layout,null);
		// The header is inflated separately so initView can attach it to the ListView and look up
		// its children before the fragment view is returned.
		headView = inflater.inflate(R.layout.maill_head_layout, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				refreshLayout.setRefreshing(true);   //手动刷新
			}
		});
	}

	public void initView(){
		view.findViewById(R.id.common_titlebar_refresh_tv).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				refreshLayout.setRefreshing(true);
			}
		});
		listView = (ListView)view.findViewById(R.id.listview);
		// Added as a non-selectable header, so it takes list position 0 and taps on it reach no
		// item listener; this is why the item click below subtracts 1.
		listView.addHeaderView(headView, null, false);
		listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
		// 10 dp converted to pixels for the current screen; at density 2.0 the gap between goods
		// rows is 20 px.
		listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
		hotRecyclerView = (RecyclerView)headView.findViewById(R.id.grid);
		pushRecyclerView = (RecyclerView)headView.findViewById(R.id.grid2);


		LinearLayoutManager lm = new LinearLayoutManager(getActivity());
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		hotRecyclerView.setLayoutManager(lm);
		// 20 dp in pixels, used by both rows; at density 3.0 it is 60 px.
		int spanting = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
		hotRecyclerView.addItemDecoration(new SpaceItemDecoration(spanting));
		LinearLayoutManager lm2 = new LinearLayoutManager(getActivity());
		lm2.setOrientation(LinearLayoutManager.HORIZONTAL);
		pushRecyclerView.setLayoutManager(lm2);
		pushRecyclerView.addItemDecoration(new SpaceItemDecoration(spanting));
		pushRecyclerView.setHasFixedSize(true);
		hotRecyclerView.setHasFixedSize(true);
		// maillTypeListonClicl is a field set when the fragment is constructed, so it already
		// exists here even though it is declared further down.
		headView.findViewById(R.id.layou_type1).setOnClickListener(maillTypeListonClicl);
		headView.findViewById(R.id.layou_type2).setOnClickListener(maillTypeListonClicl);
		headView.findViewById(R.id.layou_type3).setOnClickListener(maillTypeListonClicl);
		headView.findViewById(R.id.layou_type4).setOnClickListener(maillTypeListonClicl);
		headView.findViewById(R.id.layou_type5).setOnClickListener(maillTypeListonClicl);
		headView.findViewById(R.id.layou_type6).setOnClickListener(maillTypeListonClicl);
		indic = (FlowIndicator)headView.findViewById(R.id.home_viewflowindic_top);
		viewPager = (HeadViewPager)headView.findViewById(R.id.home_viewflow_top);
		adAdapter = new MaillHomeAdAdapter(getActivity());
		viewPager.setAdapter(adAdapter);
		// Started while the adapter is still empty; pages appear once parsJson supplies the ad
		// list.
		viewPager.startAutoScrool();
		//逻辑
		refreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.refresh_layout);
		maillAdapter = new MaillListAdapter(getActivity());
		sjadapter = new MiallSJTJAdapter(getActivity());
		rmadapter = new MiallSJTJAdapter(getActivity());
		hotRecyclerView.setAdapter(rmadapter);
		pushRecyclerView.setAdapter(sjadapter);
		listView.setAdapter(maillAdapter);
		// Only top pulls are enabled, so the page++ branch below is reached only if this direction
		// setting changes.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if(direction == SwipyRefreshLayoutDirection.TOP){
					page = 1;
				}else{
					page++;
				}
				loadData();
				// The spinner is cleared right after the request is sent, without waiting for the
				// reply; the callbacks in loadData clear it again when the reply arrives.
				refreshLayout.setRefreshing(false);
			}
		});
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the indicator in step with the pager; parsJson sets its count from the ad
				// list.
				indic.setSeletion(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),MaillShopWebDetailActivity.class);
				// position - 1 skips the header row; the detail URL is SHOPING_DETAIL followed by
				// the item id.
				intent.putExtra("url",ApiConfig.SHOPING_DETAIL+maillAdapter.getList().get(position - 1).getId());
				intent.putExtra("title", "商品详情");
				intent.putExtra("id", maillAdapter.getList().get(position - 1).getId());
				startActivity(intent);
			}
		});

	}

    public void loadData(){
    	// page is appended to the base URL as is, e.g. page 1 gives MAILL_HOME + "1".
    	MyApplication.http.get(ApiConfig.MAILL_HOME+page,new AjaxCallBack<String>() {
    		@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				parsJson(t);
				refreshLayout.setRefreshing(false);
			}
    		@Override
			public void onFailure(Throwable t, String strMsg) {
				super.onFailure(t, strMsg);
				refreshLayout.setRefreshing(false);
			}
		});
    }

    public void parsJson(String t){
    	try {
    		// No code field is checked; a reply without data.list throws here, before any adapter
    		// is touched, and is only logged.
    		JSONObject jb = new JSONObject(t);
			JSONObject data = jb.getJSONObject("data");
			JSONArray list = data.getJSONArray("list");
			// Only the first page carries header data: map fills the ad pager, push fills the
			// pushed row and add_hot fills the hot row.
			if(page == 1){
				JSONArray map = data.getJSONArray("map");
				JSONArray push = data.getJSONArray("push");
				JSONArray hot = data.getJSONArray("add_hot");
				ArrayList<CircleAs> listPush = new ArrayList<CircleAs>();
				for(int i=0,j=push.length();i<j;i++){
					CircleAs as = new CircleAs();
					JSONObject item = push.getJSONObject(i);
					as.setId(Integer.valueOf(item.getString("id")));
					as.setImg(item.getString("img"));
					as.setTitle(item.getString("title"));
					listPush.add(as);
				}
				ArrayList<CircleAs> listhot = new ArrayList<>();
				for(int i=0,j=hot.length();i<j;i++){
					CircleAs as = new CircleAs();
					JSONObject item = hot.getJSONObject(i);
					as.setId(Integer.valueOf(item.getString("id")));
					as.setImg(item.getString("img"));
					as.setTitle(item.getString("title"));
					listhot.add(as);
				}
				ArrayList<CircleAs> listMap = new ArrayList<>();
				for(int i=0,j=map.length();i<j;i++){
					CircleAs as = new CircleAs();
					JSONObject item = map.getJSONObject(i);
					as.setId(Integer.valueOf(item.getString("id")));
					as.setImg(item.getString("img"));
					as.setTitle(item.getString("title"));
					listMap.add(as);
				}
				// The adapters are emptied only after all three header arrays have parsed, so a
				// bad header item leaves the old screen in place.
				maillAdapter.clear();
				sjadapter.claer();
				rmadapter.claer();
				//设置头部
				indic.setCount(listMap.size());
				adAdapter.setList(listMap);
				// Setting the adapter again makes ViewPager rebuild its pages;
				// notifyDataSetChanged alone keeps existing pages, because PagerAdapter's default
				// getItemPosition reports them unchanged.
				viewPager.setAdapter(adAdapter);
				sjadapter.appendList(listPush);
				rmadapter.appendList(listhot);
			}
			ArrayList<CircleAs> listAs = new ArrayList<CircleAs>();
			// Goods are parsed after the header is rebuilt, so on page 1 a bad item here leaves a
			// new header above an empty goods list.
			for(int i=0,j=list.length();i<j;i++){
				CircleAs as = new CircleAs();
				JSONObject item = list.getJSONObject(i);
				as.setId(Integer.valueOf(item.getString("id")));
				as.setImg(item.getString("img"));
				as.setTitle(item.getString("title"));
				listAs.add(as);
			}
			maillAdapter.appendToList(listAs);
			// After the first successful parse the pull gesture is turned off, so later pulls no
			// longer reach onRefresh.
			refreshLayout.setEnabled(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    View.OnClickListener maillTypeListonClicl = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(),MaillClassificationListActivity.class);
			switch (v.getId()){
				case R.id.layou_type1:
					// The tiles map to type indices 0 to 4 in order, and the sixth tile sends 0
					// like the first; any other view id adds no typeId extra.
					intent.putExtra("typeId", 0);
					break;
				case R.id.layou_type2:
					intent.putExtra("typeId", 1);
					break;
				case R.id.layou_type3:
					intent.putExtra("typeId", 2);
					break;
				case R.id.layou_type4:
					intent.putExtra("typeId", 3);
					break;
				case R.id.layou_type5:
					intent.putExtra("typeId", 4);
					break;
				case R.id.layou_type6:
					intent.putExtra("typeId", 0);
					break;
			}
			startActivity(intent);
		}
	};
    public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
		private int space;
		public  SpaceItemDecoration(int space){
			this.space = space;
		}
		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Only the right edge gets the gap, so every item, the last included, is followed by
			// the space and none is added on the left.
			outRect.right = space;
		}
	}
	public class MaillHomeAdAdapter extends PagerAdapter{
		Context context;
		List<CircleAs> list;
		public MaillHomeAdAdapter(Context context){
			this.context = context;
			list = new ArrayList<CircleAs>();
		}
		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity comparison
			// is enough.
			return view == object;
		}
		public void setList(List<CircleAs> list){
			this.list.clear();
			// The old list is emptied and then replaced by the caller's list object, so from here
			// on the adapter shares that list rather than holding a copy.
			this.list = list;
			notifyDataSetChanged();
		}
		@SuppressLint("HandlerLeak")
		@Override
		public View instantiateItem(ViewGroup container, final int position) {
			View convertView = LayoutInflater.from(context).inflate(R.layout.main_home_viewpage_image_item, null);
			ImageView image = (ImageView) convertView.findViewById(R.id.home_imgView);
			// Each page loads its image through the app-wide imageLoader with MyApplication.pic as
			// its options.
			MyApplication.imageLoader.displayImage(list.get(position).getImg(), image, MyApplication.pic);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,MaillShopWebDetailActivity.class);
					// position is final and captured, so the click opens the item this page was
					// built for.
					intent.putExtra("url",ApiConfig.SHOPING_DETAIL+list.get(position).getId());
					intent.putExtra("title", "商品详情");
					intent.putExtra("id", list.get(position).getId());
					context.startActivity(intent);
				}
			});
			container.addView(convertView);
			return convertView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the view that instantiateItem added, so the container keeps only the pages
			// the pager still holds.
			container.removeView((View) object);
		}

	}
	@Override
	public void onPause() {
		super.onPause();
		// Stops auto scrolling while the fragment is paused; onResume restarts it.
		viewPager.stopAutoScrool();
	}

	@Override
	public void onResume() {
		super.onResume();
		viewPager.startAutoScrool();
	}

}
