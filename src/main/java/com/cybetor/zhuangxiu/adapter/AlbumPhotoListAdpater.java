package com.cybetor.zhuangxiu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Toast;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.bean.ImageItem;
import com.wby.base.AdapterBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * Grid of image thumbnails with a check box each. Tapping a cell or its box picks or unpicks the
 * image; picks beyond the limit are refused with a toast. The selection is kept by path, so it
 * survives switching folders.
 */
public class AlbumPhotoListAdpater extends AdapterBase<ImageItem> {

	private final Context mContext;
	private final LayoutInflater mInflater;
	/** Picked paths (key and value alike), in pick order. */
	private final LinkedHashMap<String, String> selectMap = new LinkedHashMap<String, String>();
	private int imageLimit;

	/** hasSelected: paths that start out picked. */
	public AlbumPhotoListAdpater(Context context, ArrayList<String> hasSelected) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		for (String path : hasSelected) {
			selectMap.put(path, path);
		}
	}

	public void updataList(ArrayList<ImageItem> list) {
		mList.clear();
		appendToList(list);
	}

	/** At most this many images can be picked; 0 allows none. */
	public void setImageLimit(int imageLimit) {
		this.imageLimit = imageLimit;
	}

	public HashMap<String, String> getSelectImageMap() {
		return selectMap;
	}

	@Override
	protected void onReachBottom() {
	}

	@Override
	protected View getExView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.album_photo_list_grid_item, parent, false);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.album_bucket_photo_iv);
		final CheckBox check = (CheckBox) convertView
				.findViewById(R.id.album_bucket_photo_select_cb);
		final String path = mList.get(position).getImagePath();

		MyApplication.imageLoader.displayImage("file://" + path, image, MyApplication.samllPicOps);
		check.setChecked(selectMap.containsKey(path));

		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectMap.containsKey(path)) {
					selectMap.remove(path);
				} else if (selectMap.size() >= imageLimit) {
					Toast.makeText(mContext, "最多只能选择" + imageLimit + "张图片",
							Toast.LENGTH_SHORT).show();
				} else {
					selectMap.put(path, path);
				}
				// The box toggles itself when tapped; set it back to what the selection says.
				check.setChecked(selectMap.containsKey(path));
			}
		};
		convertView.setOnClickListener(toggle);
		check.setOnClickListener(toggle);
		return convertView;
	}
}
