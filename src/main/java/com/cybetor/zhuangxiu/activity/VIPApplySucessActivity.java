/*
 * Shows a titled "申请成功" confirmation screen, and its confirm button closes it.
 */
package com.cybetor.zhuangxiu.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.R;

public class VIPApplySucessActivity extends BaseSwpiteActivity implements
		View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_apply_sucess_layout);
		initView();
	}

	public void initView() {
		TextView titeName = (TextView) findViewById(R.id.common_titlebar_title_tv);
		titeName.setText("申请成功");
		findViewById(R.id.btn_confrim).setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Closing returns to whatever screen started this activity.
		finish();

	}
}
