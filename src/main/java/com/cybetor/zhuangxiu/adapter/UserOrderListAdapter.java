/*
 * Binds each UserOrder in the adapter's list to a recycled order row: shop, title, price,
 * quantity, the total with shipping, courier details, and an image loaded through MyApplication's
 * shared loader. The order's state picks the status text and whether the confirm-receipt button
 * shows; that button sends the order number through ApiRequest.maillShouHuo.
 */
package com.cybetor.zhuangxiu.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.WebActivity;
import com.cybetor.zhuangxiu.api.ApiRequest;
import com.cybetor.zhuangxiu.bean.UserOrder;
import com.cybetor.zhuangxiu.util.ViewHolder;
import com.wby.base.AdapterBase;

public class UserOrderListAdapter extends AdapterBase<UserOrder> {
	private Activity mContext;
	private LayoutInflater mInflater;
	
	public UserOrderListAdapter(Activity context) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
	}
	@Override
	protected void onReachBottom() {
	}
	@Override
	protected View getExView(int position, View convertView, ViewGroup parent)throws Exception {
		// Only a null convertView is inflated, so a reused row keeps old contents and every field
		// below must be set again on each call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.user_order_list_item_layout, null);
		}

		TextView user_order_shop_name_tv = ViewHolder.get(convertView, R.id.user_order_shop_name_tv);
		TextView user_order_state_tv = ViewHolder.get(convertView, R.id.user_order_state_tv);

		TextView tv_shop_name = ViewHolder.get(convertView, R.id.tv_shop_name);
		TextView tv_price = ViewHolder.get(convertView, R.id.tv_price);
		TextView tv_nums = ViewHolder.get(convertView, R.id.tv_nums);

		TextView user_order_desc_tv = ViewHolder.get(convertView, R.id.user_order_desc_tv);
		TextView user_order_kuaidi_tv = ViewHolder.get(convertView, R.id.user_order_kuaidi_tv);
		
		ImageButton user_order_qrsh_btn = ViewHolder.get(convertView, R.id.user_order_qrsh_btn);
		
		ImageButton user_order_ckwl_btn = ViewHolder.get(convertView, R.id.user_order_ckwl_btn);
		ImageView img_show= ViewHolder.get(convertView, R.id.img_show);
		
		final UserOrder data = mList.get(position);

		user_order_shop_name_tv.setText(data.getTypename());
		// State 1 reads as shipped by the seller; any other value, including 2, reads as trade
		// complete.
		user_order_state_tv.setText(data.getState() == 1 ? "卖家已发货" : "交易成功");
		tv_shop_name.setText(data.getTitle());
		tv_price.setText("¥" + data.getPrice());
		tv_nums.setText("X" + data.getBuy_number());
		
		// The total is getPrice alone with shipping in brackets: price 99 and shipping 10 give
		// "合计: ¥99 (含运费¥10)".
		user_order_desc_tv.setText("合计: ¥" + data.getPrice() + " (含运费¥" + data.getShipping() + ")");
		user_order_kuaidi_tv.setText("快递公司:" + data.getMail_name() + " 单号:" + data.getMail_code());
		MyApplication.imageLoader.displayImage(data.getImg(), img_show, MyApplication.avatarOts);
		
		// Both branches set visibility because rows are recycled; a button hidden for a state-2
		// order would otherwise stay hidden when the row shows another order.
		user_order_ckwl_btn.setVisibility(View.VISIBLE);
		if (data.getState() == 2) {
			user_order_qrsh_btn.setVisibility(View.GONE);
		} else {
			user_order_qrsh_btn.setVisibility(View.VISIBLE);
		}
		
		// The listener is replaced on each bind so the captured data is this position's order, not
		// the row's previous one.
		user_order_qrsh_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ApiRequest.maillShouHuo(mContext, data.getOrder_sn());
			}
		});
		
		user_order_ckwl_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, WebActivity.class);
				intent.putExtra("url", "http://m.kuaidi100.com/");
				intent.putExtra("title", "查看物流");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

}
