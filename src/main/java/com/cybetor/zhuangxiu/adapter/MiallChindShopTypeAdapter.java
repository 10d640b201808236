/*
 * Binds CircleAs items to child category rows showing an image and the item's title. Unlike the
 * other list adapters, it keeps only the context and gets an inflater from it whenever a row has
 * to be created.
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

public class MiallChindShopTypeAdapter extends AdapterBase<CircleAs> {
	private Context context;

	public MiallChindShopTypeAdapter(Context context) {
		this.context = context;
	}

	@Override
	protected void onReachBottom() {}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)
			throws Exception {
		if (convertView == null) {
			// Runs only when no recycled row is passed in, so the inflater lookup happens once per
			// new row.
			convertView = LayoutInflater.from(context).inflate(
					R.layout.maill_fenlei_list_chind, null);
		}
		ImageView img = ViewHolder.get(convertView, R.id.img_show);
		TextView tv_content = ViewHolder.get(convertView, R.id.tv_content);
		CircleAs data = mList.get(position);
		tv_content.setText(data.getTitle());
		MyApplication.imageLoader.displayImage(data.getImg(), img, MyApplication.bigPicOps);
		return convertView;
	}
}
