/*
 * Shows a pull-to-refresh list of CircleAs items loaded page by page over HTTP, and opens a web
 * detail screen for a tapped item. The pull listener sets page and loadModel, loadData sends the
 * request, and parsJson turns the reply into items. Those items replace the list on REFRESH or
 * extend it on LOADMORE. The two fields are shared between the listener and the async callbacks,
 * and each reply ends by hiding the refresh indicator.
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
import com.cybetor.zhuangxiu.activity.CircleActivitysWebDetailActivity;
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

public class CircleActivitysListFragment extends BaseFragment {
    private View view;

    private SwipyRefreshLayout refreshLayout;
    private ListView listView;
    private CircleActivtysListAdapter adapter;
    private int page = 1;
    /**
     * Read back in the callbacks to decide whether to clear the list and whether to undo a page
     * increment.
     */
    private int loadModel = REFRESH;
    private int typeId = 0;
    /**
     * True only when typeId is 1; initView then passes 1 to the adapter, and 2 otherwise.
     */
    private boolean isVip = false;

    public static CircleActivitysListFragment newInstance(int typeId) {
        CircleActivitysListFragment pagerFrament = new CircleActivitysListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("typeId", typeId);
        pagerFrament.setArguments(bundle);
        return pagerFrament;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments set by newInstance; getArguments() is null for a fragment made any
        // other way.
        typeId = getArguments().getInt("typeId");
        if(typeId==1)isVip=true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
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
                // TOP restarts at page 1; any other direction loads the next page, e.g. page 2
                // becomes 3.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    loadModel=REFRESH;
                    page = 1;
                } else {
                    loadModel=LOADMORE;
                    page++;
                }
                loadData();
            }
        });

        listView = (ListView) view.findViewById(R.id.listview);
        listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
        // 10 dp in pixels for this screen: at density 2.0 that is 20, with any fraction dropped by
        // the cast.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));
        adapter = new CircleActivtysListAdapter(getActivity(),isVip?1:2);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CircleAs item=adapter.getList().get(position);
                Intent intent=new Intent(getActivity(),CircleActivitysWebDetailActivity.class);
                // The URL is the configured prefix with the item's id appended, e.g. id 42 adds
                // "42".
                intent.putExtra("url",ApiConfig.CIRLE_AS_WEBDETAIL_URL+item.getId());
                intent.putExtra("id",item.getId());
                intent.putExtra("title","活动详情");
                startActivity(intent);
            }
        });
    }

    public void loadData(){
        // Fills the list template with three values in order: a fixed 0, page and typeId.
        MyApplication.http.get(String.format(ApiConfig.CIRLE_AS_LIST,0,page,typeId), new AjaxCallBack<String>() {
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
        try {
            JSONObject jsonObject=new JSONObject(jsonString);
            // Any code other than 1 leaves the list as it is and rolls back a load-more's page.
            if(jsonObject.getInt("code")==1){
                JSONArray dataArray=jsonObject.getJSONArray("data");
                ArrayList<CircleAs> aslist= new ArrayList<>();
                int size=dataArray.length();
                // A missing id, img or title in any element throws out of the loop, so one bad
                // element drops the whole batch.
                for(int i=0;i<size;i++){
                    JSONObject js=dataArray.getJSONObject(i);
                    CircleAs as=new CircleAs();
                    as.setId(js.getInt("id"));
                    as.setImg(js.getString("img"));
                    as.setTitle(js.getString("title"));
                    aslist.add(as);
                }
                // The clear waits until the batch has fully parsed, so a failed refresh keeps the
                // old rows.
                if(loadModel==REFRESH)adapter.clear();
                adapter.appendToList(aslist);
            } else if (loadModel == LOADMORE) {
                page--;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Undoes the increment for a failed load-more, e.g. page 3 returns to 2 so the next
            // bottom pull asks for 3 again.
            if (loadModel == LOADMORE) page--;
        }finally {
            // Runs on success, server error and parse failure alike, so every reply that reaches
            // here stops the indicator.
            refreshLayout.setRefreshing(false);
        }
    }

}
