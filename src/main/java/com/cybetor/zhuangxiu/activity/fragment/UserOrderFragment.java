/*
 * Lists the user's orders in a pull-to-refresh list, reusing the collection adapter and the
 * UserCollection bean for each row. The refresh listener sets page and loadModel, loadData fetches
 * that page, and parsJson fills only object_id, title and img for each row, with type fixed at 1.
 * A tap opens the row's shop detail page in MaillShopWebDetailActivity. Load-more failures step
 * page back by one so the same page is asked for again.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.MaillShopWebDetailActivity;
import com.cybetor.zhuangxiu.adapter.UserCollectionListAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.UserCollection;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户订单列表页面
 */

public class UserOrderFragment extends BaseFragment {

    /**
     * Page last requested, starting at 1 and appended to the order list URL.
     */
    private int page = 1;

    /**
     * REFRESH or LOADMORE, set per pull and read when the reply comes back.
     */
    private int loadModel = REFRESH;

    private View view;

    private ListView listView;

    private SwipyRefreshLayout refreshLayout;

    private UserCollectionListAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.common_listview, null);

        // initView must run before onActivityCreated, which uses refreshLayout.
        initView();

        return view;
    }

    public void initView(){

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull resets to page 1 and replaces the list. A bottom pull raises page,
                // e.g. from 1 to 2, and its rows are appended.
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

        listView = (ListView) view.findViewById(R.id.listview);
        adapter = new UserCollectionListAdapter(getActivity());
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                Intent intent = new Intent(getActivity(), MaillShopWebDetailActivity.class);
                // Both extras derive from objectid. It is appended to the shop detail URL and
                // parsed by Integer.valueOf, which throws NumberFormatException if the string is
                // not a decimal integer.
                intent.putExtra("url",ApiConfig.SHOPING_DETAIL + adapter.getList().get(i).getObjectid());
                intent.putExtra("title","商品详情");
                intent.putExtra("id", Integer.valueOf(adapter.getList().get(i).getObjectid()));
                startActivity(intent);

            }
        });

    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first contents come only through the refresh listener, and loadData is not called
        // directly here.
        refreshLayout.doPullRefreshing(500);

    }


    public void loadData(){

        // The page number is appended as text to the list URL.
        MyApplication.http.get(ApiConfig.USER_MAILL_SHOPING_LIST + page, new AjaxCallBack<String>(){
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

    public void parsJson(String t){

        Log.i("HTML", t);

        try {

            JSONObject data = new JSONObject(t);

            // Only code 1 is treated as data. Any other code leaves the list unchanged.
            int code = data.getInt("code");

            if(code == 1){

                JSONArray array = data.getJSONArray("data");

                List<UserCollection> items = new ArrayList<>();

                UserCollection item;

                for(int i=0,len=array.length();i<len;i++){
                    data = array.getJSONObject(i);
                    item = new UserCollection();

                    // id is not set for orders. Rows are identified by objectid, which the tap
                    // handler reads.
                    item.setObjectid(data.getString("object_id"));
                    item.setTitle(data.getString("title"));
                    item.setImg(data.getString("img"));

                    // type is fixed at 1 for every order row, since this reply has no type field.
                    item.setType(1);

                    items.add(item);

                }

                // Clearing comes after the loop, so a refresh with an element that fails to parse
                // keeps the old rows.
                if(loadModel == REFRESH){
                    adapter.clear();
                }

                adapter.appendToList(items);

            } else if (loadModel == LOADMORE) {
                page--;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (loadModel == LOADMORE) page--;
        } finally {
            // The spinner stops on success, other codes and exceptions alike.
            refreshLayout.setRefreshing(false);
        }


    }

}
