/*
 * Login screen that keeps a login fragment and a registration fragment in one container. Both are
 * added once, and the segment control shows one and hides the other. showFrament is the single
 * switch: it is called with 0 at start and again on every segment change.
 */
package com.cybetor.zhuangxiu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.fragment.LoginFragment;
import com.cybetor.zhuangxiu.activity.fragment.RegiestFragment;
import com.cybetor.zhuangxiu.view.SegmentedGroup;

/**
 * Login and registration, switched by a two-way segment. A successful login or registration
 * closes this screen (ApiRequest does).
 */
public class LoginActivity extends BaseSwpiteActivity {

	private LoginFragment loginFragment;
	private RegiestFragment regiestFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_layout);
		((TextView) findViewById(R.id.common_titlebar_title_tv)).setText("登录");
		SegmentedGroup radioGroup = (SegmentedGroup) findViewById(R.id.radioGroup1);
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// radio0 picks login; any other checked id shows registration.
				showFrament(checkedId == R.id.radio0 ? 0 : 1);
			}
		});
		radioGroup.setTintColor(Color.parseColor("#FF9900"));
		loginFragment = new LoginFragment();
		regiestFragment = new RegiestFragment();
		// Both fragments are added up front, so later switches only need hide and show, and each
		// fragment keeps its views and entered text.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.fmlayout, loginFragment)
				.add(R.id.fmlayout, regiestFragment)
				.commitAllowingStateLoss();
		// Without this call both fragments would stay visible, stacked in the same container.
		showFrament(0);
	}

	public void showFrament(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (index == 0) {
			transaction.hide(regiestFragment);
			transaction.show(loginFragment);
		} else {
			transaction.hide(loginFragment);
			transaction.show(regiestFragment);
		}
		transaction.commitAllowingStateLoss();
	}
}
