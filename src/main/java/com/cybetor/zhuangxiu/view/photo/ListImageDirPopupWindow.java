/*
 * Fills the popup's ListView with the given folders and forwards a tapped row, looked up by
 * position, to the listener set with setOnImageDirSelected. The popup keeps the caller's list
 * while the adapter holds its own copy of the same items, so row positions and list indexes match
 * as long as the caller's list is not changed after construction.
 */
package com.cybetor.zhuangxiu.view.photo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.bean.ImageBucket;
import com.wby.base.AdapterBase;

import java.util.List;

/**
 * Popup listing the picture folders (thumbnail, name, count). Tapping a row reports its folder
 * to the OnImageDirSelected listener; the listener closes the popup. A tap outside or Back also
 * closes it.
 */
public class ListImageDirPopupWindow extends PopupWindow {

	private final List<ImageBucket> buckets;
	private OnImageDirSelected mImageDirSelected;

	public ListImageDirPopupWindow(int width, int height, List<ImageBucket> buckets,
			View contentView) {
		// The last argument makes the popup focusable, so it takes key input such as Back while
		// open.
		super(contentView, width, height, true);
		this.buckets = buckets;
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);

		ListView listDir = (ListView) contentView.findViewById(R.id.id_list_dir);
		DirAdapter adapter = new DirAdapter();
		adapter.appendToList(buckets);
		listDir.setAdapter(adapter);
		listDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the popup's own list, which holds the same items in the
				// same order as the adapter's copy.
				mImageDirSelected.selected(ListImageDirPopupWindow.this.buckets.get(position));
			}
		});
	}

	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected) {
		this.mImageDirSelected = mImageDirSelected;
	}

	public interface OnImageDirSelected {
		void selected(ImageBucket floder);
	}

	private static class DirAdapter extends AdapterBase<ImageBucket> {

		@Override
		protected void onReachBottom() {
		}

		@Override
		protected View getExView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: only a null convertView is inflated, and every field is set on
			// each call so a reused row shows no earlier folder.
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.photo_ablun_list_dir_item, parent, false);
			}
			ImageBucket bucket = mList.get(position);
			MyApplication.imageLoader.displayImage("file://" + bucket.getFirstPicPath(),
					(ImageView) convertView.findViewById(R.id.id_dir_item_image),
					MyApplication.samllPicOps);
			((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(bucket
					.getAlbumName());
			((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(bucket
					.getPicCount() + "张");
			return convertView;
		}
	}
}
