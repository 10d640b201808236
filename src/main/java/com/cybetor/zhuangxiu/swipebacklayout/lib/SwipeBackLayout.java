package com.cybetor.zhuangxiu.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Holds an activity's content. A drag that starts at the left edge moves the content with the
 * finger; released past three tenths of the width it slides out and the activity finishes,
 * otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

	private static final float FINISH_FRACTION = 0.3f;
	private static final int EDGE_SIZE_DP = 20;

	private Activity mActivity;
	private View mContentView;
	private boolean mEnable = true;
	private final int mEdgeSize;
	private final int mTouchSlop;
	private float mDownX;
	private boolean mTracking;
	private boolean mDragging;

	public SwipeBackLayout(Context context) {
		super(context);
		mEdgeSize = (int) (EDGE_SIZE_DP * getResources().getDisplayMetrics().density);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	/**
	 * Moves the activity's content view into this layout, which takes its place in the window.
	 */
	public void attachToActivity(Activity activity) {
		mActivity = activity;
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		View content = decor.getChildAt(0);
		decor.removeView(content);
		addView(content);
		mContentView = content;
		decor.addView(this);
	}

	public void setEnableGesture(boolean enable) {
		mEnable = enable;
	}

	/**
	 * Slides the content out to the right, then finishes the activity.
	 */
	public void scrollToFinishActivity() {
		mContentView.animate().translationX(getWidth()).setDuration(200)
				.withEndAction(new Runnable() {
					@Override
					public void run() {
						mActivity.finish();
						mActivity.overridePendingTransition(0, 0);
					}
				});
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!mEnable || mContentView == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mTracking = mDownX <= mEdgeSize;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTracking && ev.getX() - mDownX > mTouchSlop) {
				mDragging = true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			break;
		}
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!mEnable || !mTracking) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			mDragging = true;
			mContentView.setTranslationX(Math.max(0, ev.getX() - mDownX));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mTracking = false;
			mDragging = false;
			if (mContentView.getTranslationX() > getWidth() * FINISH_FRACTION) {
				scrollToFinishActivity();
			} else {
				mContentView.animate().translationX(0).setDuration(200);
			}
			break;
		}
		return true;
	}
}
