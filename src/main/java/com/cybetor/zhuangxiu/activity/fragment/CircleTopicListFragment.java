/*
 * Shows a pull-to-refresh list of topics loaded page by page over HTTP, and opens a topic web
 * detail screen on tap. It reuses the same adapter and CircleAs item type as the activities list.
 * Pulling sets page and loadModel, loadData requests that page, and parsJson either replaces or
 * extends the adapter's rows. Those fields are shared with the async callbacks, and each reply
 * ends by hiding the refresh indicator.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.CircleTopsWebDetailActivity;
import com.cybetor.zhuangxiu.adapter.CircleActivtysListAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

public class CircleTopicListFragment extends BaseFragment {
    private View view;

    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private CircleActivtysListAdapter adapter;
    private int page = 1;
    /**
     * Tells the callbacks whether to clear the rows and whether a failed request must undo a page
     * increment.
     */
    private int loadModel = REFRESH;
    private int typeId = 0;

    public static CircleTopicListFragment newInstance(int typeId) {
        CircleTopicListFragment pagerFrament = new CircleTopicListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        pagerFrament.setArguments(bundle);
        return pagerFrament;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the arguments Bundle from newInstance; without it getArguments() is null.
        typeId = getArguments().getInt("typeId");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView is called here because it needs the freshly inflated view.
        view = inflater.inflate(R.layout.common_listview, null);
        initView();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        openCache();
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // show the refresh indicator once, after the first layout pass
                refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                refreshLayout.setRefreshing(true);
            }
        });
    }

    public void initView(){
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull starts over at page 1; a bottom pull moves on, e.g. from page 1 to 2.
                if(direction==SwipyRefreshLayoutDirection.TOP){
                    loadModel=REFRESH;
                    page = 1;
                }else{
                    loadModel=LOADMORE;
                    page++;
                }
                loadData();
            }
        });

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        // Always passes 2 here, where the activities list picks 1 or 2 from its typeId.
        adapter = new CircleActivtysListAdapter(getActivity(), 2);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to the list index, as no header views are added to this
                // ListView.
                CircleAs item=adapter.getList().get(position);
                Intent intent=new Intent(getActivity(),CircleTopsWebDetailActivity.class);
                // The topic detail URL is its configured prefix plus the item's id, and the id and
                // a fixed title ride along as extras.
                intent.putExtra("url",ApiConfig.CIRLE_TOPS_DETAIL+item.getId());
                intent.putExtra("id",item.getId());
                intent.putExtra("title","话题详情");
                startActivity(intent);
            }
        });
    }

    public void loadData(){
        // The topic template takes two values in order: typeId, then page.
        MyApplication.http.get(String.format(ApiConfig.CIRLE_TOPS_LIST,typeId,page), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String s) {
                super.onSuccess(s);
                parsJson(s);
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

    public void parsJson(String jsonString){
        // Logs the raw reply under the tag HTML before parsing.
        Log.i("HTML",jsonString);
        try {
            JSONObject jsonObject=new JSONObject(jsonString);
            // A code other than 1 keeps the current rows; for a load-more it also takes page back
            // by one.
            if(jsonObject.getInt("code")==1){
                JSONArray dataArray=jsonObject.getJSONArray("data");
                ArrayList<CircleAs> aslist= new ArrayList<>();
                int size=dataArray.length();
                for(int i=0;i<size;i++){
                    JSONObject js=dataArray.getJSONObject(i);
                    CircleAs as=new CircleAs();
                    as.setId(js.getInt("id"));
                    as.setImg(js.getString("img"));
                    as.setTitle(js.getString("title"));
                    // Topic items also carry user_img; if it or any other key is missing, the
                    // exception abandons the whole batch.
                    as.setUserImg(js.getString("user_img"));
                    aslist.add(as);
                }
                // Clearing comes after the loop, so a refresh whose reply fails to parse leaves
                // the old rows in place.
                if(loadModel==REFRESH)adapter.clear();
                adapter.appendToList(aslist);
            } else if (loadModel == LOADMORE) {
                page--;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Rolls back a failed load-more, e.g. page 4 back to 3, so the next bottom pull
            // retries page 4.
            if (loadModel == LOADMORE) page--;
        }finally {
            // Stops the indicator on every outcome of parsing, whether items were added or not.
            refreshLayout.setRefreshing(false);
        }
    }

}
