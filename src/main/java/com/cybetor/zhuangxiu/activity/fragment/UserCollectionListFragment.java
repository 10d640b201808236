/*
 * Shows the user's collected items in a pull-to-refresh list, one server page at a time. The
 * refresh listener set in initView picks the mode and page number, loadData requests that page,
 * and parsJson turns the JSON reply into UserCollection items for the adapter. The fields page and
 * loadModel carry state between these steps. A top pull resets to page 1 and replaces the list,
 * while a bottom pull asks for the next page and appends it. Each failing path of a load-more
 * steps page back by one.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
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
 * 用户的我的收藏fragment
 */

public class UserCollectionListFragment extends BaseFragment {

    /**
     * Number of the page last requested. It starts at 1 and is sent as the URL suffix.
     */
    private int page = 1;

    /**
     * REFRESH or LOADMORE. The refresh listener sets it before each request, and it is read when
     * the reply arrives to choose between clear-and-append and append.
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

        // initView must run here, before onActivityCreated, because that method uses
        // refreshLayout.
        initView();

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The list is filled only from the refresh listener. loadData is never called directly at
        // start-up, so this call on the layout is the only start-up trigger in this class.
        refreshLayout.doPullRefreshing(500);

    }

    public void initView(){
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull starts over at page 1 and replaces the list. Any other direction asks
                // for the next page, e.g. page 2 becomes 3 before the request.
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

    }


    public void loadData(){
        // The page number is appended as text to the list URL, e.g. page 3 adds "3" at the end.
        MyApplication.http.get(ApiConfig.USER_COLLEACTION_LIST + page, new AjaxCallBack<String>(){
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
     * A reply with code 1 carries a data array of objects with id, img, title and type. Any other
     * code leaves the list as it is.
     */
    public void parsJson(String t){

        Log.i("HTML", t);

        try {

            JSONObject data = new JSONObject(t);

            int code = data.getInt("code");

            if(code == 1){

                JSONArray array = data.getJSONArray("data");

                List<UserCollection> items = new ArrayList<>();

                UserCollection item;

                // data is reused for each array element. A missing or mistyped field throws and
                // drops the whole page, because items reach the adapter only after the loop.
                for(int i=0,len=array.length();i<len;i++){
                    data = array.getJSONObject(i);
                    item = new UserCollection();

                    item.setId(data.getInt("id"));
                    item.setImg(data.getString("img"));
                    item.setTitle(data.getString("title"));
                    item.setType(data.getInt("type"));

                    items.add(item);

                }

                // Clearing happens only after every element parsed, so a refresh whose reply fails
                // keeps the old rows on screen.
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
            // Runs on every path, so the spinner stops whether the reply parsed, had another code
            // or threw.
            refreshLayout.setRefreshing(false);
        }


    }

}
