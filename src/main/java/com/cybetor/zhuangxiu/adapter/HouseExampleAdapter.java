/*
 * Fills each row of the shared house example layout with the same bundled drawables and the same
 * fixed place and detail text. The String items in the base adapter's list are never read, so
 * every position looks the same.
 */
package com.cybetor.zhuangxiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.util.ViewHolder;
import com.wby.base.AdapterBase;

public class HouseExampleAdapter extends AdapterBase<String> {
    private LayoutInflater mInflater;
    private Context mContext;

    @SuppressWarnings("unchecked")
    public HouseExampleAdapter(Context context) {

        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    protected void onReachBottom() {}

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) throws Exception {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.home_house_example_item, null);
        }
        ImageView imgBack = ViewHolder.get(convertView, R.id.new_house_image);
        ImageView imgHeader = ViewHolder.get(convertView,R.id.new_house_user_header);
        TextView tvPlace = ViewHolder.get(convertView, R.id.new_house_place);
        TextView tvDetail = ViewHolder.get(convertView, R.id.new_house_detail);

        // The photo is set as the background, so it is drawn to the view's bounds whatever the
        // scale type. The header is set as the image content instead.
        imgBack.setBackgroundResource(R.drawable.temp_photo);
        imgHeader.setImageResource(R.drawable.temp_header);
        tvPlace.setText("华侨城温馨家园");
        tvDetail.setText("108m/美式/三局/12图");

        return convertView;
    }
}
