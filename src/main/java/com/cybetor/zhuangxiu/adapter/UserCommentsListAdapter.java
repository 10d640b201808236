/*
 * Binds UserComments items to rows that show the comment text, its date and an image. The image
 * loads through the shared loader with its avatar options, the same options the collection list
 * uses.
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
import com.cybetor.zhuangxiu.bean.UserComments;
import com.cybetor.zhuangxiu.util.ViewHolder;
import com.wby.base.AdapterBase;

public class UserCommentsListAdapter extends AdapterBase<UserComments>{

    private LayoutInflater mInflater;
    private Context mContext;

    @SuppressWarnings("unchecked")
    public UserCommentsListAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onReachBottom() {}

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        // A reused row is rebound in full: content, date and image are set on each call, so
        // nothing from its previous item remains.
        if (convertView==null){
            convertView = mInflater.inflate(R.layout.user_comments_item,null);
        }

        TextView tvContent = ViewHolder.get(convertView, R.id.tv_content);
        TextView tvTime = ViewHolder.get(convertView, R.id.tv_time);
        ImageView img_show = ViewHolder.get(convertView, R.id.img_show);

        UserComments data = mList.get(position);
        tvContent.setText(data.getContent());
        // The date goes into the view exactly as the bean returns it, with no formatting here.
        tvTime.setText(data.getDate());
        MyApplication.imageLoader.displayImage(data.getImg(), img_show, MyApplication.avatarOts);
        
        return convertView;
    }


}
