/*
 * Shows two news lists in one container and switches between them with a two-button segmented
 * group. Both lists are `NewsListFragment` instances: one gets typeId 1, the other typeId 2. Both
 * are added once, and switching only hides one and shows the other, so each keeps its own list and
 * scroll state. `radioSelectId` records which list is visible, so checking the already selected
 * button commits no transaction.
 */
package com.cybetor.zhuangxiu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.fragment.NewsListFragment;
import com.cybetor.zhuangxiu.view.SegmentedGroup;

public class ChooseNewsActivity extends BaseSwpiteActivity {

	private TextView btnSend;
	private SegmentedGroup mRadioGroup;
	/**
	 * 0 means `activtysFragment` is visible and 1 means `topicFragment` is. The starting value of
	 * 0 matches the `showFrament(0)` call in `initFrament`.
	 */
	private int radioSelectId = 0;

	private NewsListFragment activtysFragment;
	private NewsListFragment topicFragment;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_choosenews_layout);
		initView();
	}

	public void initView() {
		mRadioGroup = (SegmentedGroup) findViewById(R.id.radioGroup1);
		mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Each case compares against `radioSelectId` first, so only a real change of tab
				// triggers a transaction.
				switch (checkedId) {
				case R.id.radio0:
					if (radioSelectId != 0) {
						radioSelectId = 0;
						showFrament(radioSelectId);
					}
					break;
				case R.id.radio1:
					if (radioSelectId != 1) {
						radioSelectId = 1;
						showFrament(radioSelectId);
					}
					break;
				default:
					break;
				}
			}
		});
		mRadioGroup.setTintColor(Color.parseColor("#FF9900"));
		// Runs after the listener is attached. The fragment fields must be set before any check
		// change reaches `showFrament`.
		initFrament();
	}

	public void initFrament() {
		// After a recreation the fragment manager has brought both back, with their shown state.
		activtysFragment = (NewsListFragment) getSupportFragmentManager().findFragmentByTag("activtys");
		topicFragment = (NewsListFragment) getSupportFragmentManager().findFragmentByTag("topic");
		if (activtysFragment != null && topicFragment != null) {
			return;
		}
		activtysFragment = new NewsListFragment();
		topicFragment = new NewsListFragment();
		Bundle bd = new Bundle();
		bd.putInt("typeId", 1);// 活动
		Bundle bd1 = new Bundle();
		bd1.putInt("typeId", 2);// 话题
		activtysFragment.setArguments(bd);
		topicFragment.setArguments(bd1);
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		// Both fragments go into the same container. Their tags are what `initFrament` uses to
		// find them again after the activity is recreated.
		transaction.add(R.id.fmlayout1, activtysFragment, "activtys");
		transaction.add(R.id.fmlayout1, topicFragment, "topic");
		transaction.commitAllowingStateLoss();
		showFrament(0);
	}

	/**
	 * An index of 0 shows the typeId-1 list. Any other value shows the typeId-2 list. The other
	 * list is hidden in the same transaction.
	 */
	public void showFrament(int index) {
		FragmentTransaction transaction = getSupportFragmentManager()
				.beginTransaction();
		if (index == 0) {
			transaction.hide(topicFragment);
			transaction.show(activtysFragment);
		} else {
			transaction.hide(activtysFragment);
			transaction.show(topicFragment);
		}
		transaction.commitAllowingStateLoss();
		Log.i("HTML", "showFrament" + index);
	}
}
