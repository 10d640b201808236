/*
 * Lists the user's own comments in a pull-to-refresh list, pages them from the server, and lets
 * the user open or delete one. The refresh listener sets page and loadModel, loadData fetches that
 * page, and parsJson builds UserComments items and hands them to the adapter, clearing it first on
 * a top pull. A tap opens the topic the comment belongs to in CircleTopsWebDetailActivity. A long
 * press asks for confirmation and then sends a delete request for the comment. Failed load-more
 * attempts move page back by one.
 */
package com.cybetor.zhuangxiu.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.cybetor.zhuangxiu.activity.CircleTopsWebDetailActivity;
import com.cybetor.zhuangxiu.adapter.UserCommentsListAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.bean.UserComments;
import com.cybetor.zhuangxiu.util.DateTools;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.wby.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 用户的评论列表
 */

public class UserCommentListFragment extends BaseFragment {

    /**
     * Page last requested, starting at 1. A bottom pull raises it, a top pull resets it, and it is
     * lowered again when that load-more fails.
     */
    private int page = 1;

    /**
     * Mode of the request in flight, read by parsJson and onFailure once the reply arrives.
     */
    private int loadModel = REFRESH;

    private View view;

    private ListView listView;

    private SwipyRefreshLayout refreshLayout;

    private UserCommentsListAdapter adapter;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.common_listview, null);

        // Sets refreshLayout and adapter, which onActivityCreated and the list listeners need
        // later.
        initView();

        return view;
    }



    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The first load is left to the refresh listener, and loadData is not called directly
        // here.
        refreshLayout.doPullRefreshing(500);

    }

    public void initView(){
        refreshLayout = (SwipyRefreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A top pull reloads from page 1. A bottom pull moves to the next page, e.g. from
                // 1 to 2, and its rows are appended.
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
        adapter = new UserCommentsListAdapter(getActivity());
        listView.setAdapter(adapter);


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Position i indexes the adapter's list directly, since no header view is added to
                // the list in this class.
                UserComments comments = adapter.getList().get(i);

                Intent intent = new Intent(getActivity(), CircleTopsWebDetailActivity.class);
                // The topic URL is the detail base plus the comment's object_id. The same string
                // is parsed with Integer.valueOf for the id extra, so it must be a decimal integer
                // or the tap throws NumberFormatException.
                intent.putExtra("url",ApiConfig.CIRLE_TOPS_DETAIL+comments.getObject_id());
                intent.putExtra("title","话题详情");
                intent.putExtra("id", Integer.valueOf(comments.getObject_id()));
                startActivity(intent);

            }
        });



        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {

                // The delete request gets the comment's own id.
                UserComments comments = adapter.getList().get(i);

                showDialog(comments.getId());


                // Returning true consumes the long press, so the tap listener does not also run.
                return true;
            }
        });

    }


    /**
     * Builds and shows a confirmation dialog for deleting the comment with the given id.
     */
    public void showDialog(final int id){
        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
        dialog.setTitle("系统提示");
        dialog.setMessage("是否删除该评论");

        // The positive button is labelled 取消 and only closes the dialog.
        dialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        // The negative button is labelled 确定, and it is the one that sends the delete.
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                // Only the request is sent here. The list on screen is not changed or reloaded by
                // this class.
                ApiRequest.delMyUserpinglun(getActivity(),id);

            }
        });

        dialog.show();

    }


    public void loadData(){
        // The page number is appended as text to the comments list URL, e.g. page 2 adds "2".
        MyApplication.http.get(ApiConfig.USER_COMMENTS_LIST + page, new AjaxCallBack<String>(){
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
     * Expects a code field. When it is 1, it also expects a data array of objects with id,
     * object_id, img, dateline and message.
     */
    public void parsJson(String t){

        Log.i("HTML", t);

        try {

            JSONObject data = new JSONObject(t);

            int code = data.getInt("code");

            if(code == 1){

                JSONArray array = data.getJSONArray("data");

                List<UserComments> items = new ArrayList<>();

                UserComments item;

                for(int i=0,len=array.length();i<len;i++){
                    data = array.getJSONObject(i);
                    item = new UserComments();

                    item.setId(data.getInt("id"));
                    item.setObject_id(data.getString("object_id"));
                    item.setImg(data.getString("img"));
                    // dateline is read as a string and converted by DateTools.getStrTime_ymd_hm
                    // into the stored date text.
                    item.setDate(DateTools.getStrTime_ymd_hm(data.getString("dateline")));
                    item.setContent(data.getString("message"));

                    items.add(item);

                }

                // Old rows are cleared only after every element parsed, so a refresh with a broken
                // element keeps the previous list.
                if(loadModel == REFRESH){
                    adapter.clear();
                }

                // A load-more whose data array is empty appends nothing and keeps the raised page
                // number.
                adapter.appendToList(items);

            } else if (loadModel == LOADMORE) {
                page--;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (loadModel == LOADMORE) page--;
        } finally {
            // Stops the spinner on every path through the parse, including other codes and
            // exceptions.
            refreshLayout.setRefreshing(false);
        }


    }

}
