/*
 * Adds one button to the WebActivity page. When a logged-in user taps it, applyAS is sent for the
 * id extra and the reply's message is shown as a toast.
 */
package com.cybetor.zhuangxiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiRequest;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

/**
 * 活动详情页, with the button to join the activity.
 */
public class CircleActivitysWebDetailActivity extends WebActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The button can be found here because super.onCreate has already set this class's layout
		// through getLayoutId.
		findViewById(R.id.btn_as_apply).setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.circle_activitys_webdetail_layout;
	}

	@Override
	public void onClick(View v) {
		// When the user is not logged in, the tap opens the login screen and sends nothing.
		if (!MyApplication.sp.getLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
			return;
		}
		ApiRequest.applyAS(this, id, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					Toast.makeText(CircleActivitysWebDetailActivity.this,
							new JSONObject(t).getString("msg"), 10).show();
				} catch (Exception e) {
					// Reached when the reply is not JSON or has no "msg" string.
					Toast.makeText(CircleActivitysWebDetailActivity.this, "参与失败", 10).show();
				}
			}
		});
	}
}
