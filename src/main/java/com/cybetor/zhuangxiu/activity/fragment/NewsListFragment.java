/*
 * Shows one news category as a list that loads page by page. newInstance stores the category,
 * onCreate reads it into typeId, and the request address is HOME_CHANGSHI_LIST + page + "/type/" +
 * typeId. A pull from the top resets to page 1 and replaces the list. A pull from the bottom
 * appends the next page. page and loadModel are shared between the refresh listener and the async
 * callbacks, so a failed or rejected load-more steps page back to the last page shown. Tapping an
 * item opens its detail in WebActivity.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.WebActivity;
import com.cybetor.zhuangxiu.adapter.ChooseAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsListFragment extends BaseFragment{
		private View view;
		private ListView listView;
		private SwipyRefreshLayout refreshLayout;
		private ChooseAdapter adapter;
		/**
		 * Pages are numbered from 1.
		 */
		private int page=1;
		/**
		 * REFRESH or LOADMORE, set by the last pull. parsJson and onFailure read it when the
		 * response arrives.
		 */
		private int loadModel=REFRESH;
	    private int typeId=0;
		@Override
		@Nullable
		public View onCreateView(LayoutInflater inflater,
				@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
			view = inflater.inflate(R.layout.common_listview, null);
			initView();
			return view;
		}

		@Override
		   public void onActivityCreated(@Nullable Bundle savedInstanceState) {
				super.onActivityCreated(savedInstanceState);
				// openCache runs before the first load. The layout listener turns the spinner on
				// once layout has happened, then removes itself so it fires only once.
				openCache();
				refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						refreshLayout.setRefreshing(true);
					}
				});
			}
		/**
		 * Use this instead of the constructor, because onCreate reads typeId from the arguments
		 * and would fail on a null Bundle.
		 */
		public static NewsListFragment newInstance(int typeId) {
			NewsListFragment f = new NewsListFragment();
		    Bundle b = new Bundle();
			     b.putInt("typeId", typeId);
			     f.setArguments(b);
			  return f;
		}
		@Override
		public void onCreate(@Nullable Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			 typeId = getArguments().getInt("typeId");
		}
		public void initView() {
			refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
			refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
				@Override
				public void onRefresh(SwipyRefreshLayoutDirection direction) {
					if (direction == SwipyRefreshLayoutDirection.TOP) {
						loadModel=REFRESH;
						page=1;
					}else{
						loadModel=LOADMORE;
						// page advances before the request. A failed page steps it back.
						page++;
					}
					loadData();
				}
			});
			listView = (ListView) view.findViewById(R.id.listview);
			listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
			// applyDimension turns 10dp into pixels, e.g. 20px at a density of 2.0.
			listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
			adapter = new ChooseAdapter(getActivity());
			listView.setAdapter(adapter);
			 listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				 @Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						Intent intent=new Intent(getActivity(), WebActivity.class);
						// position is used directly as the adapter index. The detail address is
						// HOME_CHANGSHI_DETAIL plus the item id.
						intent.putExtra("url", ApiConfig.HOME_CHANGSHI_DETAIL+adapter.getList().get(position).getId());
						intent.putExtra("title", "资讯详情");
						startActivity(intent);
					}
			});
		}
	
		public void loadData(){
			MyApplication.http.get(ApiConfig.HOME_CHANGSHI_LIST+page+"/type/"+typeId, new AjaxCallBack<String>() {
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
		/**
		 * Only code 1 is accepted. Every data entry needs id, img, title and content, or a getter
		 * throws, the catch undoes the load-more step, and nothing is added. The spinner stops in
		 * every case.
		 */
		public void parsJson(String json){
			try {
				JSONObject jb=new JSONObject(json);
				if(jb.getInt("code")==1){
					JSONArray data=jb.getJSONArray("data");
					ArrayList<CircleAs>listcommon=new ArrayList<CircleAs>();
					int j=data.length();
					for(int i=0;i<j;i++){
						JSONObject item=data.getJSONObject(i);
						CircleAs wb=new CircleAs();
						wb.setId(item.getInt("id"));
						wb.setImg(item.getString("img"));
						wb.setTitle(item.getString("title"));
						wb.setContent(item.getString("content"));
						listcommon.add(wb);
					}
					// The adapter is cleared only after the whole page has parsed, so a bad
					// response leaves the old list on screen.
					if(loadModel==REFRESH){
						adapter.clear();
					}
					adapter.appendToList(listcommon);
				} else if (loadModel == LOADMORE) {
					page--;
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (loadModel == LOADMORE) page--;
			}finally{
				refreshLayout.setRefreshing(false);
			}
		}
}
