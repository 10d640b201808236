/*
 * Sizes a GridView or ListView to the full height of its content. It measures item views from the
 * adapter and writes the total into the view's layout params.
 */
package com.cybetor.zhuangxiu.util;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class SetViewHeight {
	/**
	 * 设置 GridView 的高度
	 * 
	 * @param gridView
	 * @param numColumns
	 * @return the computed height
	 */
	@SuppressLint("NewApi")
	public static int setGridViewHeightBasedOnChildren(GridView gridView,
			int numColumns) {
		ListAdapter adapter = gridView.getAdapter();
		int height = 0;
		// Item 0 gives the row height, so an empty grid is left as it is.
		if (adapter != null && adapter.getCount() > 0) {
			int verticalSpacing = gridView.getVerticalSpacing();
			// Rounds rows up: 7 items in 3 columns give 2, then 3 rows. numColumns must be
			// nonzero, or the division throws.
			int rows = adapter.getCount() / numColumns;
			if (adapter.getCount() % numColumns != 0) {
				rows++;
			}
			View itemView = adapter.getView(0, null, gridView);
			// measure(0, 0) passes UNSPECIFIED specs, so the item reports its natural height.
			itemView.measure(0, 0);
			// Every row is assumed to be as tall as item 0: 3 rows of 50 with spacing 10 give 170.
			height = rows * itemView.getMeasuredHeight() + (rows - 1) * verticalSpacing;
			ViewGroup.LayoutParams layoutParams = gridView
					.getLayoutParams();
			layoutParams.height = height;
			gridView.setLayoutParams(layoutParams);
		}
		return height;
	}

	/**
	 * 设置 listView 的高度
	 * 
	 * @param listView
	 */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter adapter = listView.getAdapter();
		if (adapter == null) {
			return;
		}
		int totalHeight = 0;
		// Each item is created fresh and measured, so the cost grows with the item count.
		for (int position = 0; position < adapter.getCount(); position++) {
			View itemView = adapter.getView(position, null, listView);
			itemView.measure(0, 0);
			totalHeight += itemView.getMeasuredHeight();
		}
		ViewGroup.LayoutParams layoutParams = listView
				.getLayoutParams();
		// Dividers sit only between items: 3 items of 40 with divider 2 give 124. An empty list
		// gets 0.
		layoutParams.height = (totalHeight + listView.getDividerHeight()
				* Math.max(0, adapter.getCount() - 1));
		listView.setLayoutParams(layoutParams);
	}
}
