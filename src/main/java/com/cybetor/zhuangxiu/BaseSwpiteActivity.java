/*
 * Base activity for the app's screens. onCreate registers it with AppManager and builds a
 * SwipeBackLayout. onPostCreate moves the window's content into that layout, and onDestroy
 * unregisters it. The swipe methods pass straight through to the layout, so they work only after
 * onCreate has run.
 */
package com.cybetor.zhuangxiu;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.inputmethod.InputMethodManager;

import com.cybetor.zhuangxiu.swipebacklayout.lib.SwipeBackActivityBase;
import com.cybetor.zhuangxiu.swipebacklayout.lib.SwipeBackLayout;
import com.wby.AppManager;

/**
 * Base of the app's screens: registered with AppManager while alive, and closed by dragging from
 * the left edge unless a screen turns that off.
 */
public class BaseSwpiteActivity extends FragmentActivity implements
		SwipeBackActivityBase {

	protected static final int REFRESH = 0;
	protected static final int LOADMORE = 1;

	private SwipeBackLayout mSwipeBackLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		mSwipeBackLayout = new SwipeBackLayout(this);
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// This runs after onCreate, so a subclass's setContentView has already filled the window
		// when the content moves into the swipe layout.
		mSwipeBackLayout.attachToActivity(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.getAppManager().removeActivity(this);
	}

	@Override
	public SwipeBackLayout getSwipeBackLayout() {
		return mSwipeBackLayout;
	}

	@Override
	public void setSwipeBackEnable(boolean enable) {
		mSwipeBackLayout.setEnableGesture(enable);
	}

	@Override
	public void scrollToFinishActivity() {
		mSwipeBackLayout.scrollToFinishActivity();
	}

	public void hideSoftInputView() {
		InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
}
