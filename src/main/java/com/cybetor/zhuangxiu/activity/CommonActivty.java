/*
 * Hosts one of several user-area screens. The fragment is chosen by the "idx" intent extra, which
 * also sets the title bar text. The intent extras, merged with any arguments the fragment was
 * built with, become its arguments. The fragment then replaces whatever is in the `R.id.fm`
 * container.
 */
package com.cybetor.zhuangxiu.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.fragment.CircleActivitysListFragment;
import com.cybetor.zhuangxiu.activity.fragment.UserAppointmentFragment;
import com.cybetor.zhuangxiu.activity.fragment.UserCollectionListFragment;
import com.cybetor.zhuangxiu.activity.fragment.UserCommentListFragment;
import com.cybetor.zhuangxiu.activity.fragment.UserOrderFragment;
import com.cybetor.zhuangxiu.activity.fragment.UserTopicListFragment;
import com.wby.base.BaseFragment;

/**
 * 
 * idx:
 * 0-我购买的商品
 * 1-我的收藏
 * 2-我的评论
 * 3-我的预约
 * 4-VIP活动
 * 5-我的发布
 * 
 */
public class CommonActivty extends BaseSwpiteActivity {

	public int idx = 0;
	private BaseFragment fm;
	public String title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_activity);
		initView();
	}

	public void initView() {
		// Defaults to 0 when the extra is missing.
		idx = getIntent().getIntExtra("idx", 0);
		Bundle bd = getIntent().getExtras();
		switch (idx) {
		case 0:
			title = "我购买的商品";
			fm = new UserOrderFragment();
			break;
		case 1:
			title = "我的收藏";
			fm = new UserCollectionListFragment();
			break;
		case 2:
			title = "我的评论";
			fm = new UserCommentListFragment();
			break;
		case 3:
			title = "我的预约";
			fm = new UserAppointmentFragment();
			break;
		case 4:
			title = "VIP活动";
			fm = CircleActivitysListFragment.newInstance(1);
			break;
		case 5:
			title = "我的发布";
			fm = new UserTopicListFragment(); 
			break;
		}
		// All intent extras, including idx, are passed on as the fragment's arguments, with those
		// the fragment was built with (the VIP list's typeId).
		if (fm.getArguments() != null) bd.putAll(fm.getArguments());
		// When a key exists in both, the fragment's own argument overrides the intent extra,
		// because it is copied in last.
		fm.setArguments(bd);
		((TextView) findViewById(R.id.common_titlebar_title_tv))
				.setText(title);
		// Using replace keeps only this fragment in the container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fm, fm).commit();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

}
