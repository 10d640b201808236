/*
 * Shows RoomCase items in the row layout also used by the house example and model room adapters: a
 * large image from the item, its title and its description. The avatar slot of that layout is
 * always hidden here.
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
import com.cybetor.zhuangxiu.bean.RoomCase;
import com.cybetor.zhuangxiu.util.ViewHolder;
import com.wby.base.AdapterBase;

public class DesignerDetailListAdapter extends AdapterBase<RoomCase> {

	private LayoutInflater mInflater;
	private Context mContext;

	@SuppressWarnings("unchecked")
	public DesignerDetailListAdapter(Context context) {

		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	protected void onReachBottom() {}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
			throws Exception {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.home_house_example_item, null);
		}
		ImageView imgBack = ViewHolder.get(convertView, R.id.new_house_image);
		ImageView imgHeader = ViewHolder.get(convertView,R.id.new_house_user_header);
		TextView tvPlace = ViewHolder.get(convertView,R.id.new_house_place);
		TextView tvDetail = ViewHolder.get(convertView,R.id.new_house_detail);
		// The item comes from the base adapter's list, at the same position the list view asks
		// for.
		RoomCase data=mList.get(position);
		MyApplication.imageLoader.displayImage(data.getImg(), imgBack, MyApplication.bigPicOps);
		// The avatar slot is not used for these items, and the item's user image is never loaded.
		imgHeader.setVisibility(View.GONE);
		tvPlace.setText(data.getTitle());
		tvDetail.setText(data.getDesc());
		return convertView;
	}

}
