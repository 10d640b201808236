/*
 * Shows the child categories of one shop category in a grid and opens the shop list for a tapped
 * child. newInstance packs the parent category id and name into the arguments Bundle, and onCreate
 * reads them back; a fragment built without newInstance has no arguments, and onCreate then
 * throws. A pull sets loadModel and page, then loadData fetches the reply and parsJson turns its
 * data array into CircleAs items. loadModel, shared by the listener and the parser, decides
 * whether the grid is cleared before the new items are appended. The spinner is stopped on both
 * the failure path and the parse path.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.MaillShopListActivity;
import com.cybetor.zhuangxiu.adapter.MiallChindShopTypeAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城分类子类
 */
public class MaillChindTypeFragment extends BaseFragment {
	private View view;
	private SwipyRefreshLayout refreshLayout;
	private GridView gridView;
	private MiallChindShopTypeAdapter adapter;
	private String typeId;
	private String title;
	/**
	 * Starts at 1; a top pull resets it to 1 and any other direction increments it.
	 */
	private int page = 1;
	/**
	 * REFRESH or LOADMORE, inherited constants; parsJson reads it to choose between replacing and
	 * appending.
	 */
	private int loadModel = REFRESH;
	public static MaillChindTypeFragment newInstance(String id,String name){
		MaillChindTypeFragment f = new MaillChindTypeFragment();
		Bundle bd = new Bundle();
		bd.putString("id", id);
		bd.putString("title", name);
		f.setArguments(bd);
		return f;
	}
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		typeId = getArguments().getString("id");
		title = getArguments().getString("title");
	}
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.maill_chindtype_layout, null);
		initView();
		return view;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removes itself before acting because global layout fires on every layout pass,
				// so the spinner is switched on only once, after the first layout.
				refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				refreshLayout.setRefreshing(true);   //手动刷新
			}
		});
	}
	public void initView(){
		refreshLayout = (SwipyRefreshLayout)view.findViewById(R.id.refresh_layout);
		// Only top pulls are enabled, so the LOADMORE branch below is reached only if this
		// direction setting changes.
		refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
		refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh(SwipyRefreshLayoutDirection direction) {
				if(direction == SwipyRefreshLayoutDirection.TOP){
					loadModel = REFRESH;
					page = 1;
				}else{
					loadModel = LOADMORE;
					page++;
				}
				loadData();
			}
		});
		gridView = (GridView)view.findViewById(R.id.listview);
		adapter = new MiallChindShopTypeAdapter(getActivity());
		gridView.setAdapter(adapter);
		//ItemClick
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(), MaillShopListActivity.class);
				intent.putExtra("typeId", typeId);
				// GridView has no header, so position indexes the adapter list directly; the int
				// id is turned into a String with +"".
				intent.putExtra("toId",adapter.getList().get(position).getId()+"");
				intent.putExtra("typeName", adapter.getList().get(position).getTitle());
				startActivity(intent);
			}
		});
	}
	public void loadData(){
		// The URL template is filled with the literal 2 and typeId; page is not part of the
		// request.
		MyApplication.http.get(String.format(ApiConfig.MAILL_CHIND_TYPE,2,typeId), new AjaxCallBack<String>() {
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
	public void parsJson(String json){
		try {
			JSONObject jb = new JSONObject(json);
			// Only code 1 counts as success; any other code leaves the grid untouched while
			// finally still stops the spinner.
			if(jb.getInt("code") == 1){
				JSONArray js = jb.getJSONArray("data");
				ArrayList<CircleAs> list = new ArrayList<>();
				for(int i=0,j=js.length();i<j;i++){
					JSONObject item = js.getJSONObject(i);
					CircleAs wb = new CircleAs();
					// The id arrives as a string; a non-numeric id throws, the catch drops the
					// whole batch, and the grid keeps its old items. Example:
					// {"id":"7","img":null,"name":"Tiles"} becomes id 7, img "", title Tiles.
					wb.setId(Integer.valueOf(item.getString("id")));
					if(item.isNull("img")){
						wb.setImg("");
					}else{
						wb.setImg(item.getString("img"));
					}
					wb.setTitle(item.getString("name"));
					list.add(wb);
				}
				// On REFRESH the old items are removed first, so a top pull replaces the grid;
				// LOADMORE adds to what is already shown.
				if(loadModel == REFRESH){
					adapter.clear();
				}
				adapter.appendToList(list);
			}
		}catch (Exception e){
			e.printStackTrace();
		}finally {
			refreshLayout.setRefreshing(false);
		}
	}
}
