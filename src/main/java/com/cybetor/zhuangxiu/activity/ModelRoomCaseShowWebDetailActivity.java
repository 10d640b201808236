package com.cybetor.zhuangxiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiRequest;

/**
 * 案例详情页: collecting the case and booking an appointment both need a login.
 */
public class ModelRoomCaseShowWebDetailActivity extends WebActivity implements View.OnClickListener {
	/**
	 * The collection type of a case, as numbered by the home ads' object types.
	 */
	private static final int TYPE_CASE = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		findViewById(R.id.common_titlebar_clloaction).setOnClickListener(this);
		findViewById(R.id.btn_yuyue).setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.home_modelroom_case_web_layout;
	}

	@Override
	public void onClick(View v) {
		if (!MyApplication.sp.getLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (v.getId() == R.id.common_titlebar_clloaction) {
			ApiRequest.sendColleaction(this, id, 1, TYPE_CASE);
		} else {
			ApiRequest.AddYuyue(this, id);
		}
	}
}
