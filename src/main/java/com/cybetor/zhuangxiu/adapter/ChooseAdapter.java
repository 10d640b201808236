/*
 * Turns each CircleAs item of the base adapter's list into a row showing an image, a title and a
 * content text. The list view asks for rows through getExView, which rebinds a row it is handed
 * back and inflates a new one only when none is given. Images load through the application-wide
 * image loader with its large-picture options.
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
import com.cybetor.zhuangxiu.bean.CircleAs;
import com.cybetor.zhuangxiu.util.ViewHolder;
import com.wby.base.AdapterBase;

public class ChooseAdapter extends AdapterBase<CircleAs> {

    private LayoutInflater mInflater;
    private Context mContext;
    @SuppressWarnings("unchecked")
    public ChooseAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onReachBottom() {}

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        // A null convertView means there is no row to reuse. Otherwise the old row is rebound, so
        // every field below must be set on each call.
        if (convertView==null){
            convertView = mInflater.inflate(R.layout.choose_list_item,null);
        }
        ImageView imgHeader = ViewHolder.get(convertView,R.id.choose_user_header);
        TextView tvTitle = ViewHolder.get(convertView,R.id.choose_title);
        TextView tvContent = ViewHolder.get(convertView,R.id.choose_content);
        CircleAs data = mList.get(position);
        MyApplication.imageLoader.displayImage(data.getImg(), imgHeader, MyApplication.bigPicOps);
        tvTitle.setText(data.getTitle());
        tvContent.setText(data.getContent());
        return convertView;
    }
}
