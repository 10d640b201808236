/*
 * Main screen. It builds a bottom bar with four fragment tabs, with home selected first, then
 * fetches start-up data that stores the VIP and new-post flags in preferences and marks tab 3 when
 * there is a new post. It also starts an update check and the Weibo SDK. Back presses share the
 * MyApplication.isExit flag with a timer: the first press opens a three-second window, a second
 * press inside that window closes every activity and exits, and either the timer task or onDestroy
 * clears the flag.
 */
package com.cybetor.zhuangxiu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.Toast;

import com.cybetor.zhuangxiu.BaseSwpiteActivity;
import com.cybetor.zhuangxiu.MyApplication;
import com.cybetor.zhuangxiu.R;
import com.cybetor.zhuangxiu.activity.fragment.CircleFragment;
import com.cybetor.zhuangxiu.activity.fragment.HomeFragment;
import com.cybetor.zhuangxiu.activity.fragment.MaillFragment;
import com.cybetor.zhuangxiu.activity.fragment.MeFragment;
import com.cybetor.zhuangxiu.api.ApiConfig;
import com.cybetor.zhuangxiu.util.AppUpgradeServer;
import com.cybetor.zhuangxiu.util.WeiboSDK;
import com.cybetor.zhuangxiu.view.BottomBar;
import com.wby.AppManager;

import java.util.Timer;
import java.util.TimerTask;

import net.tsz.afinal.http.AjaxCallBack;

import org.json.JSONObject;

//主界面文件。
public class MainActivity extends BaseSwpiteActivity {

	/**
	 * Built in initBottmBarView and used again by the loadData reply to show a tip badge.
	 */
	public BottomBar bar;
	public CircleFragment circleFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_layout);
		setSwipeBackEnable(false);
		initBottmBarView();
		loadData();
		AppUpgradeServer.checkUpdataShowDialog(this, false);
		WeiboSDK.initSDK(this, 8);
	}

	// 底部菜单导航
	public void initBottmBarView() {
		bar = (BottomBar) findViewById(R.id.bottombar);
		// Tabs are added only after the bar is bound to the fragment container view.
		bar.init(R.id.fragment_content, this);
		bar.setTextColor(Color.parseColor("#AAA9A9"), Color.parseColor("#FF9900"));
		HomeFragment homeFragment = new HomeFragment();
		circleFragment = new CircleFragment();
		MaillFragment maillFm = new MaillFragment();
		MeFragment meFm = new MeFragment();
		// The tab indexes 0 to 3 are the positions later passed to showTipsOnTab; only the home
		// tab starts selected.
		bar.addTab(new BottomBar.FragmentTab(homeFragment, 0, "首页",
				new BottomBar.TabSelectImage(R.drawable.ic_tab_home_ner,
						R.drawable.ic_tab_home_per), true));
		bar.addTab(new BottomBar.FragmentTab(circleFragment, 1, "圈子",
				new BottomBar.TabSelectImage(R.drawable.ic_tab_circle_ner,
						R.drawable.ic_tab_circle_per), false));
		bar.addTab(new BottomBar.FragmentTab(maillFm, 2, "商城",
				new BottomBar.TabSelectImage(R.drawable.ic_tab_maill_ner,
						R.drawable.ic_tab_maill_per), false));
		bar.addTab(new BottomBar.FragmentTab(meFm, 3, "我的",
				new BottomBar.TabSelectImage(R.drawable.ic_tab_me_ner,
						R.drawable.ic_tab_me_per), false));
	}

	// 获取初始化数据，是否需要提示用户
	public void loadData() {
		MyApplication.http.get(ApiConfig.MAIN_INIT, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
				try {
					JSONObject jb = new JSONObject(t);
					if (jb.getInt("code") == 1) {
						JSONObject data = jb.getJSONObject("data");
						// Both flags are stored as strings; for example, is_vip 1 becomes "1".
						MyApplication.sp.setVip(data.getInt("is_vip") + "");
						MyApplication.sp.setNewspst(data.getInt("new_post") + "");
						if (1 == data.getInt("new_post")) {
							// Index 3 is the last tab added in initBottmBarView.
							bar.showTipsOnTab(3);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	// 退出软件
	public ExitTimerTask exitTimerTask = null;
	/**
	 * exitTimerTask holds the pending flag reset and is replaced on each first press; tExit runs
	 * it.
	 */
	public Timer tExit = new Timer();

	// 第一次按返回键只提示，3秒内再按一次才退出
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A false flag means this is the first press, so the window is opened and the key is
			// consumed.
			if (!MyApplication.isExit) {
				MyApplication.isExit = true;
				Toast.makeText(this, "再按一次返回即可退出", Toast.LENGTH_LONG).show();
				if (tExit != null) {
					// Cancelling the old task leaves only one reset pending, so the window runs
					// three seconds from the latest first press.
					if (exitTimerTask != null) {
						exitTimerTask.cancel();
					}
					exitTimerTask = new ExitTimerTask();
					// After 3000 ms the task clears isExit, so a press at four seconds counts as a
					// first press again.
					tExit.schedule(exitTimerTask, 3000);
					return true;
				}
			} else {
				// This is a second press inside the window: close all activities, exit the app,
				// and clear the flag.
				AppManager.getAppManager().finishAllActivity();
				AppManager.getAppManager().AppExit(getApplicationContext());
				MyApplication.isExit = false;
				AppManager.getAppManager().AppExit(getApplicationContext());
			}
		}
		// Other keys, and the second back press, go on to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer's thread ends with this screen; a pending reset is cancelled with it, so the
		// exit window closes here.
		tExit.cancel();
		MyApplication.isExit = false;
	}

	/**
	 * Runs on the timer's thread and does nothing but reset the shared flag.
	 */
	class ExitTimerTask extends TimerTask {
		@Override
		public void run() {
			MyApplication.isExit = false;
		}
	}
}
