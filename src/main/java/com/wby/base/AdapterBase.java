/*
 * Keeps the items in mList, which getCount, getItem and getView read; appendToList and clear
 * change it and refresh attached views. getItemId is the position, so ids do not follow items
 * across changes. Any checked exception from getExView reaches the list wrapped in a
 * RuntimeException.
 */
package com.wby.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over its own list. Subclasses build rows in getExView; onReachBottom is called when
 * the last row is shown.
 */
public abstract class AdapterBase<T> extends BaseAdapter {

	protected List<T> mList = new ArrayList<T>();

	public List<T> getList() {
		return mList;
	}

	public void appendToList(List<T> list) {
		mList.addAll(list);
		notifyDataSetChanged();
	}

	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Runs on every bind of the last row, so onReachBottom can fire more than once for the
		// same data.
		if (position == getCount() - 1) {
			onReachBottom();
		}
		try {
			return getExView(position, convertView, parent);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	protected abstract View getExView(int position, View convertView,
			ViewGroup parent) throws Exception;

	protected abstract void onReachBottom();
}
