/*
 * Shows one category's goods in a grid, loaded page by page from the server, with pull-down to
 * reload and pull-up to fetch the next page. The intent supplies typeId, toId and the title. The
 * refresh listener sets loadModel and page before each loadData call. parsJson and onFailure then
 * read loadModel to decide whether to replace or append, and whether to undo the page step.
 * Tapping a cell opens MaillShopWebDetailActivity with that item's detail URL and id.
 */
package com.cybetor.zhuangxiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.adapter.MiallChindShopTypeAdapter;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商品列表类
 */
public class MaillShopListActivity extends BaseSwpiteActivity {
    private String typeId,toId,title;
    private GridView gridView;
    /**
     * Next page to request, starting at 1. It is raised before a load-more request and lowered
     * again if that request fails.
     */
    private int page=1;
    private static final int REFRESH = 0x001;
    private static final int LOADMORE = 0x002;
    /**
     * Read by both callbacks, so it must be set before loadData is called.
     */
    private int loadModel = REFRESH;//记录当前为刷新或加载更多模式
    private SwipyRefreshLayout refreshLayout;
    private MiallChindShopTypeAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maill_shop_list_layout);
        pasrsIntent();
        initView();
        refreshLayout.setRefreshing(true);
    }

    public void pasrsIntent(){
         typeId=getIntent().getStringExtra("typeId");
         toId=getIntent().getStringExtra("toId");
        title=getIntent().getStringExtra("typeName");
    }


    public void initView(){
        ((TextView) findViewById(R.id.common_titlebar_title_tv)).setText(title);
             refreshLayout = (SwipyRefreshLayout) findViewById(R.id.refresh_layout);
             refreshLayout.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh(SwipyRefreshLayoutDirection direction) {
                    // A pull from the top restarts at page 1 and replaces the list. Any other
                    // direction asks for the next page, so page 2 becomes 3.
                    if(direction==SwipyRefreshLayoutDirection.TOP){
                        loadModel = REFRESH;
                        page=1;
                    }else{
                        loadModel = LOADMORE;
                        page++;
                    }
                    loadData();
                }
            });
        gridView= (GridView) findViewById(R.id.listview);
        adapter=new MiallChindShopTypeAdapter(this);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(MaillShopListActivity.this,MaillShopWebDetailActivity.class);
                // The tapped item's id is appended to SHOPING_DETAIL to form the page URL. It is
                // also passed on its own as "id" for the collect and buy actions on that page.
                intent.putExtra("url",ApiConfig.SHOPING_DETAIL+adapter.getList().get(position).getId());
                intent.putExtra("title","商品详情");
                intent.putExtra("id", adapter.getList().get(position).getId());
                startActivity(intent);
            }
        });
    }



    public void loadData(){
        // The format fills typeId, toId and page into its placeholders in that order.
        MyApplication.http.get(String.format(ApiConfig.MAILL_LIST, typeId, toId, page), new AjaxCallBack<String>() {
            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                parsJson(t);
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
                // Failure stops the spinner and keeps the list; a failed next page is asked for
                // again on the next pull.
                if (loadModel == LOADMORE) page--;
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * A code-1 reply is parsed in full before the adapter is touched, so a bad item partway
     * through the array leaves the old list intact. Non-1 codes and parse errors undo a load-more
     * page step, and the finally block stops the spinner on every path.
     */
    public void parsJson(String json){
        try {
            JSONObject jb=new JSONObject(json);
            if(jb.getInt("code")==1){
                JSONArray js=jb.getJSONArray("data");
                ArrayList<CircleAs> list=new ArrayList<>();
                int j=js.length();
                for(int i=0;i<j;i++){
                    JSONObject item=js.getJSONObject(i);
                    CircleAs wb=new CircleAs();
                    wb.setId(item.getInt("id"));
                    wb.setImg(item.getString("img"));
                    wb.setTitle(item.getString("title"));
                    list.add(wb);
                }
                // Clearing here, only after a successful parse, keeps the old items visible while
                // the request runs.
                if (loadModel==REFRESH)adapter.clear();
                adapter.appendToList(list);
            } else if (loadModel == LOADMORE) {
                page--;
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (loadModel == LOADMORE) page--;
        }finally {
            refreshLayout.setRefreshing(false);
        }
    }
}
