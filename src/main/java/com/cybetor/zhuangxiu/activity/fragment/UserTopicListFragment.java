/*
 * Lists the topics the user has posted in a pull-to-refresh list, with paging, tap-to-open and
 * long-press delete. The refresh listener sets page and loadModel and calls loadData, whose reply
 * goes through parsJson into CircleAs items for the adapter. On a top pull the adapter is cleared
 * first. At start-up the spinner is shown once the first layout pass ends, and rows are separated
 * by 10dp light-grey gaps. A tap opens the topic in CircleTopsWebDetailActivity, and a long press
 * confirms and then sends a delete for that topic's id.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.bean.CircleAs;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的话题列表
 */

public class UserTopicListFragment extends BaseFragment {

    /**
     * Page last requested, starting at 1. It is lowered again when a load-more fails.
     */
    private int page = 1;

    /**
     * REFRESH or LOADMORE, set per pull and read when the reply comes back.
     */
    private int loadModel = REFRESH;

    private View view;

    private ListView listView;

    private SwipyRefreshLayout refreshLayout;

    private CircleActivtysListAdapter adapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.common_listview, null);

        // initView must run here, because onActivityCreated uses refreshLayout.
        initView();

        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // openCache is inherited and is called before the spinner is scheduled.
        openCache();

        // Waits for the first layout pass before showing the spinner, so the layout has been
        // measured when setRefreshing runs.
        refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first so the callback runs only once, not on every later layout.
                        refreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // Only the spinner is set here. page and loadModel keep their starting
                        // values of 1 and REFRESH, and loadData is called only from the refresh
                        // listener.
                        refreshLayout.setRefreshing(true);

                    }
                });

    }

    public void initView(){

        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull goes back to page 1. A bottom pull raises page, e.g. from 2 to 3,
                // before the request.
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
        listView.setDivider(new ColorDrawable(Color.parseColor("#eeeeee")));
        // Converts 10dp to pixels for the current screen. At density 2.0 this gives 20 px,
        // truncated by the int cast.
        listView.setDividerHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics()));

        adapter = new CircleActivtysListAdapter(getActivity(),2);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the adapter's list directly, since no header view is added in
                // this class.
                CircleAs circleAs = adapter.getList().get(position);

                Intent intent = new Intent(getActivity(), CircleTopsWebDetailActivity.class);
                // The int id is both appended to the topic detail URL and passed as the id extra.
                intent.putExtra("url",ApiConfig.CIRLE_TOPS_DETAIL+circleAs.getId());
                intent.putExtra("id", circleAs.getId());
                intent.putExtra("title","话题详情");
                startActivity(intent);

            }
        });


        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                CircleAs circleAs = adapter.getList().get(i);

                showDialog(circleAs.getId());
                // Returning true consumes the long press, so the tap listener does not fire as
                // well.
                return true;
            }
        });

    }

    /**
     * Asks for confirmation before deleting the topic with this id.
     */
    public void showDialog(final int id){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("系统提示");
        dialog.setMessage("是否删除该话题");

        // The positive button, labelled 取消, only dismisses the dialog.
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        // The negative button, labelled 确定, sends the delete. The list itself is not reloaded
        // here.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                ApiRequest.delMyUserHuati(getActivity(),id);

            }
        });

        dialog.show();

    }

    public void loadData(){
        // The page is appended as text, e.g. page 2 adds "2" to the list URL.
        MyApplication.http.get(ApiConfig.USER_MY_HUATI_LIST + page, new AjaxCallBack<String>(){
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
     * Expects code 1 with a data array of objects holding id, img, title and user_img. Anything
     * else leaves the adapter untouched.
     */
    public void parsJson(String t){

        Log.i("HTML", t);

        try {

            JSONObject data = new JSONObject(t);

            int code = data.getInt("code");

            if(code == 1){

                JSONArray array = data.getJSONArray("data");

                List<CircleAs> items = new ArrayList<>();

                CircleAs item;

                for(int i=0,len=array.length();i<len;i++){
                    // data is reassigned to each element. Any missing field throws, and because
                    // items reach the adapter only after the loop, none of that page is shown.
                    data = array.getJSONObject(i);
                    item = new CircleAs();

                    item.setId(data.getInt("id"));
                    item.setImg(data.getString("img"));
                    item.setTitle(data.getString("title"));
                    item.setUserImg(data.getString("user_img"));

                    items.add(item);

                }

                if(loadModel == REFRESH){
                    adapter.clear();
                }

                // On a load-more with an empty array nothing is appended, and page stays raised.
                adapter.appendToList(items);

            } else if (loadModel == LOADMORE) {
                page--;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (loadModel == LOADMORE) page--;
        } finally {
            // Stops the spinner whatever path the parse took.
            refreshLayout.setRefreshing(false);
        }


    }

}
