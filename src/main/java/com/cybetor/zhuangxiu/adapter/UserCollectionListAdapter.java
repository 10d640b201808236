/*
 * Binds UserCollection items to rows showing a title and an image. The image loads through the
 * shared image loader with its avatar options, not the large-picture options the other list
 * adapters use.
 */
package com.cybetor.zhuangxiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.bean.UserCollection;
import com.cybetor.zhuangxiu.util.ViewHolder;
import com.wby.base.AdapterBase;

public class UserCollectionListAdapter extends AdapterBase<UserCollection>{

    private LayoutInflater mInflater;
    private Context mContext;

    @SuppressWarnings("unchecked")
    public UserCollectionListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onReachBottom() {}

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        // Inflated only when the list view hands back no row. The text and image below are rebound
        // every time, so a reused row shows the current item.
        if (convertView==null){
            convertView = mInflater.inflate(R.layout.user_collection_list_item_layout,null);
        }

        TextView tv_shop_name = ViewHolder.get(convertView, R.id.tv_shop_name);
        ImageView img_show = ViewHolder.get(convertView, R.id.img_show);

        UserCollection data = mList.get(position);
        tv_shop_name.setText(data.getTitle());
        MyApplication.imageLoader.displayImage(data.getImg(), img_show, MyApplication.avatarOts);
        return convertView;
    }


}
