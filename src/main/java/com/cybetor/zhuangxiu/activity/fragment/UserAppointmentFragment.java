/*
 * Lists the user's appointments page by page and opens the matching detail screen on tap. The
 * request address is USER_YUYUE followed by the page number. A pull from the top reloads page 1
 * and replaces the list, and a pull from the bottom appends the next page. page and loadModel are
 * shared with the async callbacks, which step the page back when a load-more fails or is rejected.
 * Each entry's type decides which detail screen opens.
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
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.CircleActivitysWebDetailActivity;
import com.cybetor.zhuangxiu.activity.ModelRoomCaseShowWebDetailActivity;
import com.cybetor.zhuangxiu.adapter.UserCommentsListAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.UserComments;
import com.cybetor.zhuangxiu.util.DateTools;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserAppointmentFragment extends BaseFragment{
		private View view;
		private ListView listView;
		private SwipyRefreshLayout refreshLayout;
		private UserCommentsListAdapter adapter;
		/**
		 * Pages are numbered from 1.
		 */
		private int page=1;
		/**
		 * REFRESH or LOADMORE, set by the last pull and read by the callbacks when the response
		 * arrives.
		 */
		private int loadModel=REFRESH;
		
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
				refreshLayout.doPullRefreshing(500);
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
			listView.setDivider(new ColorDrawable(Color.WHITE));
			// applyDimension turns 10dp into pixels, e.g. 30px at a density of 3.0.
			listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
			adapter = new UserCommentsListAdapter(getActivity());
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// position is used directly as the adapter index.
					UserComments as=adapter.getList().get(position);
					// Type "1" opens the room detail, every other type the activity detail, both
					// with id as an Integer. Integer.valueOf throws on a non-numeric object_id.
					if(as.getType().equals("1")){
						Intent intent=new Intent(getActivity(), ModelRoomCaseShowWebDetailActivity.class);
						intent.putExtra("url", ApiConfig.ROOM_MODEL_DETAIL+as.getObject_id());
						intent.putExtra("title", "装修详情");
						intent.putExtra("id", Integer.valueOf(as.getObject_id()));
						startActivity(intent);
					}else{
						Intent intent=new Intent(getActivity(), CircleActivitysWebDetailActivity.class);
						intent.putExtra("url", ApiConfig.CIRLE_AS_WEBDETAIL_URL+as.getObject_id());
						intent.putExtra("id", Integer.valueOf(as.getObject_id()));
						intent.putExtra("title", "活动详情");
						startActivity(intent);
					}
				}
			});
		}
	
		public void loadData(){
			MyApplication.http.get(ApiConfig.USER_YUYUE+page, new AjaxCallBack<String>() {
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
		 * Only code 1 is accepted. Every entry needs id, img, type, object_id, title and dateline,
		 * or a getter throws and the catch undoes the load-more step. title is stored as the
		 * content, and dateline is formatted by DateTools.getStrTime_ymd_hm.
		 */
		public void parsJson(String json){
			try {
				JSONObject jb=new JSONObject(json);
				if(jb.getInt("code")==1){
					JSONArray js=jb.getJSONArray("data");
					ArrayList<UserComments>list=new ArrayList<UserComments>();
					int j=js.length();
					for(int i=0;i<j;i++){
						JSONObject item=js.getJSONObject(i);
						UserComments wb=new UserComments();
						wb.setId(item.getInt("id"));
						wb.setImg(item.getString("img"));
						wb.setType(item.getString("type"));
						wb.setObject_id(item.getString("object_id"));
						wb.setContent(item.getString("title"));
						wb.setDate(DateTools.getStrTime_ymd_hm(item.getString("dateline")));
						list.add(wb);
					}
					// The adapter is cleared only after every entry has parsed, so a bad response
					// keeps the old list.
					if(loadModel==REFRESH){
						adapter.clear();
					}
					adapter.appendToList(list);
				} else if (loadModel == LOADMORE) {
					// Any code other than 1 counts as a failed page.
					page--;
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				if (loadModel == LOADMORE) page--;
			}finally{
				// Runs on success, rejection and exception alike, so the spinner never stays on
				// after a response.
				refreshLayout.setRefreshing(false);
			}
		}
	
}
