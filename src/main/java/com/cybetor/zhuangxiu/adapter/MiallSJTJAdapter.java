/*
 * Backs a RecyclerView of CircleAs items with its own list. appendList adds items, claer empties
 * the list, and each change redraws the whole list. Each bound row shows the item's image and
 * title. Tapping the image opens the product detail screen with the item's URL, title and id.
 */
package com.cybetor.zhuangxiu.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.MaillShopWebDetailActivity;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.bean.CircleAs;

import java.util.ArrayList;
import java.util.List;

public class MiallSJTJAdapter extends RecyclerView.Adapter<MiallSJTJAdapter.MyViewHolder>{
	private Context context;
	private ArrayList<CircleAs> list = new ArrayList<CircleAs>();

	public MiallSJTJAdapter(Context context) {
		this.context = context;
	}
	 @Override
	    public int getItemCount(){
	        return list.size();
	    }
	 /**
	  * Adds the items after the existing ones, in their order, and keeps duplicates. A null
	  * argument throws from addAll.
	  */
	 public void appendList(List<CircleAs> items) {
			list.addAll(items);
			notifyDataSetChanged();
		}
		public void claer() {
			list.clear();
			notifyDataSetChanged();
		}
	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {
		// Final so the click listener keeps this item. A new listener replaces the old one on
		// every bind, so a reused holder opens the item it now shows.
		final CircleAs data=list.get(position);
		holder.tv_content.setText(data.getTitle());
		MyApplication.imageLoader.displayImage(data.getImg(), holder.img, MyApplication.bigPicOps);
		holder.img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, MaillShopWebDetailActivity.class);
				intent.putExtra("url",ApiConfig.SHOPING_DETAIL+data.getId());
				intent.putExtra("title","商品详情");
				intent.putExtra("id",data.getId());
				context.startActivity(intent);
			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with the parent so the parent's layout parameters apply, but not attached,
		// because RecyclerView attaches rows itself.
		return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.maill_sjtj_list_item, parent, false));
	}

	class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView img;
		TextView tv_content;

		public MyViewHolder(View view) {
			super(view);
			img = (ImageView) view.findViewById(R.id.img_show);
			tv_content = (TextView) view.findViewById(R.id.tv_content);
		}
	}
}
