/*
 * Binds CircleAs items to mall list rows that show the item's title and its image, which the
 * shared image loader fetches with its large-picture options. Rows handed back by the list view
 * are rebound rather than inflated again.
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

public class MaillListAdapter extends AdapterBase<CircleAs> {
	private LayoutInflater mInflater;
    private Context mContext;

    @SuppressWarnings("unchecked")
    public MaillListAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onReachBottom() {}

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        // Only a missing row is inflated. Image and title are set on every call, so a reused row
        // never keeps the previous item's content.
        if (convertView==null){
            convertView = mInflater.inflate(R.layout.maill_list_item,null);
        }
        ImageView img_show = ViewHolder.get(convertView, R.id.img_show);
        TextView title = ViewHolder.get(convertView, R.id.title);
        CircleAs data = mList.get(position);
        title.setText(data.getTitle());
        MyApplication.imageLoader.displayImage(data.getImg(), img_show, MyApplication.bigPicOps);
        return convertView;
    }
}
