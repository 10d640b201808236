/*
 * Binds CircleAs items to rows that hold a cover image, a title, an optional publisher avatar and
 * a badge image. The constructor's type decides for the whole adapter whether the badge shows. The
 * avatar shows for an item only when that item has a user image. Both visibilities are set on
 * every bind because rows are recycled.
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

public class CircleActivtysListAdapter extends AdapterBase<CircleAs> {
	private LayoutInflater mInflater;
	private Context mContext;
	/**
	 * Fixed at construction: 1 shows the badge on every row, and any other value hides it on every
	 * row.
	 */
	private int type;

	public CircleActivtysListAdapter(Context context, int type) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.type = type;
	}

	@Override
	protected void onReachBottom() {
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
			throws Exception {
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.circle_activitys_list_item, null);
		}
		ImageView img_show = ViewHolder.get(convertView, R.id.img_show);
		ImageView img_vip = ViewHolder.get(convertView, R.id.img_vip);
		TextView title = ViewHolder.get(convertView, R.id.title);
		ImageView img_user=ViewHolder.get(convertView, R.id.new_house_user_header);
		CircleAs data = mList.get(position);
		title.setText(data.getTitle());
		MyApplication.imageLoader.displayImage(data.getImg(), img_show, MyApplication.bigPicOps);
		// With no user image the avatar is set to GONE, so it takes no space. A recycled row that
		// showed an avatar earlier is hidden again here.
		if(data.getUserImg()==null){
			img_user.setVisibility(View.GONE);
		}
		else{
			img_user.setVisibility(View.VISIBLE);
			MyApplication.imageLoader.displayImage(data.getUserImg(), img_user, MyApplication.bigPicOps);
		}
		
		// Both branches set visibility, so a reused row never keeps the state left by its previous
		// bind.
		if (type == 1) {
			img_vip.setVisibility(View.VISIBLE);
		} else {
			img_vip.setVisibility(View.GONE);
		}
		return convertView;
	}
}
