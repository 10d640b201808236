/*
 * Shows RoomCase items in the shared house example layout with a large image, the designer avatar,
 * the title and the description. Unlike the designer detail adapter, this one loads the avatar and
 * makes it clickable.
 */
package com.cybetor.zhuangxiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.DesignerDetailActivity;
import com.cybetor.zhuangxiu.bean.RoomCase;
import com.cybetor.zhuangxiu.util.ViewHolder;
import com.wby.base.AdapterBase;

public class ModelRoomCaseAdapter extends AdapterBase<RoomCase> {
	
	private LayoutInflater mInflater;
	private Context mContext;
	
	@SuppressWarnings("unchecked")
	public ModelRoomCaseAdapter(Context context) {
		
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	protected void onReachBottom() {}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
			throws Exception {
		if (convertView==null){
			convertView = mInflater.inflate(R.layout.home_house_example_item,null);
		}
		// Final so the avatar listener, which is replaced on every bind, keeps the item for this
		// position. A reused row therefore opens the designer of the item it now shows.
		final RoomCase data = mList.get(position);
		ImageView imgBack =  ViewHolder.get(convertView,R.id.new_house_image);
		ImageView imgHeader = ViewHolder.get(convertView,R.id.new_house_user_header);
		TextView tvPlace = ViewHolder.get(convertView,R.id.new_house_place);
		TextView tvDetail = ViewHolder.get(convertView,R.id.new_house_detail);
		MyApplication.imageLoader.displayImage(data.getImg(), imgBack, MyApplication.bigPicOps);
		// Both images use the large-picture options, the avatar included.
		MyApplication.imageLoader.displayImage(data.getUser_img(), imgHeader, MyApplication.bigPicOps);
		// The avatar opens its designer's page.
		imgHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The designer screen receives the item's user id under the uid extra. The
				// activity is started from the context given at construction.
				mContext.startActivity(new Intent(mContext, DesignerDetailActivity.class)
						.putExtra("uid", data.getUser_id()));
			}
		});
		tvPlace.setText(data.getTitle());
		tvDetail.setText(data.getDesc());
		return convertView;
	}

}
