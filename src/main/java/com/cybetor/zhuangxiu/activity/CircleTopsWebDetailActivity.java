/*
 * Adds a reply box and a send button to the WebActivity page. Sending needs a login and non-empty
 * text; it then hands the page, the box, the topic id and the text to ApiRequest.
 */
package com.cybetor.zhuangxiu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.api.ApiRequest;

/**
 * 话题详情页, with the box to reply to the topic.
 */
public class CircleTopsWebDetailActivity extends WebActivity implements View.OnClickListener {
	private EditText editContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editContext = (EditText) findViewById(R.id.editContext);
		// findViewById works here because super.onCreate has already set this class's layout.
		findViewById(R.id.btn_sendRepy).setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.circle_topic_webdetail_layout;
	}

	@Override
	public void onClick(View v) {
		if (!MyApplication.sp.getLogin()) {
			startActivity(new Intent(this, LoginActivity.class));
		} else if (editContext.getText().toString().equals("")) {
			Toast.makeText(this, "回复内容不能为空", 10).show();
		} else {
			ApiRequest.sendTopicReplyContext(this, web, editContext, id,
					editContext.getText().toString());
		}
	}
}
