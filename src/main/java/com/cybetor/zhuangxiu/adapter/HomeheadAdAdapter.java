/*
 * Feeds a ViewPager with banner pages, one per CircleAs item, each showing the item's image.
 * instantiateItem inflates a fresh page, adds it to the container and returns it as its own key.
 * isViewFromObject matches that key by identity, and destroyItem removes the page. Tapping a page
 * opens a detail screen chosen by the item's type, with a URL made of an ApiConfig base followed
 * by the item id.
 */
package com.cybetor.zhuangxiu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.CircleActivitysWebDetailActivity;
import com.cybetor.zhuangxiu.activity.CircleTopsWebDetailActivity;
import com.cybetor.zhuangxiu.activity.MaillShopWebDetailActivity;
import com.cybetor.zhuangxiu.activity.WebActivity;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 广告Adapter
 * 
 */
public class HomeheadAdAdapter extends PagerAdapter {

	Context context;
	/**
	 * Starts empty and is replaced as a whole by setList. Every page's click listener reads it
	 * again when the page is tapped.
	 */
	List<CircleAs> list;

	public HomeheadAdAdapter(Context c) {
		context = c;
		list = new ArrayList<CircleAs>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	/**
	 * Clears the previous list object in place, unless the caller passes that same list again, then
	 * keeps the caller's list itself as the backing list.
	 */
	public void setList(List<CircleAs> l) {
		if (list != l) list.clear();
		list = l;
		// Tells the pager the data changed so that it asks getCount again.
		notifyDataSetChanged();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@SuppressLint("HandlerLeak")
	@Override
	public View instantiateItem(ViewGroup container, final int position) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View convertView = inflater.inflate(
				R.layout.main_home_viewpage_image_item, null);

		ImageView image = (ImageView) convertView
				.findViewById(R.id.home_imgView);
		MyApplication.imageLoader.displayImage(list.get(position).getImg(), image, MyApplication.pic);
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Kept as it is for type 1, while types 2 to 5 replace it. Any other type starts
				// this activity with no extras.
				Intent intent=new Intent(context,CircleActivitysWebDetailActivity.class);
				// The item is looked up when the page is tapped, not when the page was built, so
				// after setList the position indexes into the new list.
				switch (list.get(position).getType()) {
				case 1:
					intent.putExtra("url",ApiConfig.CIRLE_AS_WEBDETAIL_URL+list.get(position).getId());
					intent.putExtra("id",list.get(position).getId());
					intent.putExtra("title","活动详情");
					break;
				case 2:
					intent=new Intent(context,CircleTopsWebDetailActivity.class);
					intent.putExtra("id",list.get(position).getId());
					intent.putExtra("url",ApiConfig.CIRLE_TOPS_DETAIL+list.get(position).getId());
					intent.putExtra("title","话题详情");
					break;
				case 3:
					intent=new Intent(context,WebActivity.class);
					// Types 3 and 5 pass only url and title, with no id extra. For type 3 and id
					// 7, the url extra is ROOM_MODEL_DETAIL followed by 7.
					intent.putExtra("url",ApiConfig.ROOM_MODEL_DETAIL+list.get(position).getId());
					intent.putExtra("title","案例详情");
					break;
				case 4:
					intent=new Intent(context,MaillShopWebDetailActivity.class);
					intent.putExtra("id",list.get(position).getId());
					intent.putExtra("url",ApiConfig.SHOPING_DETAIL+list.get(position).getId());
					intent.putExtra("title","商品详情");
					break;
				case 5:
					intent=new Intent(context,WebActivity.class);
					intent.putExtra("url",ApiConfig.HOME_CHANGSHI_DETAIL+list.get(position).getId());
					intent.putExtra("title","常识详情");
					break;
				default:
					break;
				}
				context.startActivity(intent);
			}
		});
		// PagerAdapter leaves adding the page to the adapter. The returned view is the object
		// later passed to destroyItem.
		container.addView(convertView);
		return convertView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
