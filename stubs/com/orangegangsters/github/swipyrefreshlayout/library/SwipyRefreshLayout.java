// Stands in for SwipyRefreshLayout (com.orangegangsters.github.swipyrefreshlayout.library): a
// layout around one scrolling view that reports a pull past its top or bottom edge as a refresh
// and shows a spinner while refreshing.
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends ViewGroup {

	public interface OnRefreshListener {
		void onRefresh(SwipyRefreshLayoutDirection direction);
	}

	private final ProgressBar progress;
	private final int touchSlop;
	// How far a pull must go before it counts as a refresh.
	private final int pullDistance;

	private OnRefreshListener listener;
	private SwipyRefreshLayoutDirection direction = SwipyRefreshLayoutDirection.BOTH;
	private boolean refreshing;
	private boolean spinnerAtBottom;

	// The current gesture: where it started, which edge it pulls, whether it already fired.
	private float downY;
	private SwipyRefreshLayoutDirection pull;
	private boolean fired;

	public SwipyRefreshLayout(Context context) {
		this(context, null);
	}

	public SwipyRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = (int) (64 * getResources().getDisplayMetrics().density);
		progress = new ProgressBar(context);
		progress.setIndeterminate(true);
		progress.setVisibility(View.GONE);
		addView(progress);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Other children go below the spinner, so it is drawn on top of the list.
		super.addView(child, child == progress ? index : 0, params);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		this.listener = listener;
	}

	public void setDirection(SwipyRefreshLayoutDirection direction) {
		this.direction = direction;
	}

	public boolean isRefreshing() {
		return refreshing;
	}

	/** true shows the spinner and, unless already refreshing, reports a TOP refresh; false hides it. */
	public void setRefreshing(boolean refreshing) {
		if (refreshing) {
			if (!this.refreshing) {
				startRefresh(SwipyRefreshLayoutDirection.TOP);
			}
		} else {
			this.refreshing = false;
			progress.setVisibility(View.GONE);
		}
	}

	/** setRefreshing(true) after delay milliseconds. */
	public void doPullRefreshing(int delay) {
		postDelayed(new Runnable() {
			@Override
			public void run() {
				setRefreshing(true);
			}
		}, delay);
	}

	private void startRefresh(SwipyRefreshLayoutDirection from) {
		refreshing = true;
		spinnerAtBottom = from == SwipyRefreshLayoutDirection.BOTTOM;
		progress.setVisibility(View.VISIBLE);
		requestLayout();
		if (listener != null) {
			listener.onRefresh(from);
		}
	}

	private View target() {
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) != progress) {
				return getChildAt(i);
			}
		}
		return null;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		View target = target();
		if (target != null) {
			target.measure(
					MeasureSpec.makeMeasureSpec(Math.max(0, width - getPaddingLeft() - getPaddingRight()),
							MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(Math.max(0, height - getPaddingTop() - getPaddingBottom()),
							MeasureSpec.EXACTLY));
		}
		measureChild(progress, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		View target = target();
		if (target != null) {
			target.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(),
					height - getPaddingBottom());
		}
		int pw = progress.getMeasuredWidth();
		int ph = progress.getMeasuredHeight();
		int left = (width - pw) / 2;
		int top = spinnerAtBottom ? height - getPaddingBottom() - ph : getPaddingTop();
		progress.layout(left, top, left + pw, top + ph);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!isEnabled() || refreshing || target() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			pull = null;
			fired = false;
			return false;
		case MotionEvent.ACTION_MOVE:
			return drag(ev.getY());
		default:
			pull = null;
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled() || target() == null) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Reached only when no child took the touch.
			return !refreshing;
		case MotionEvent.ACTION_MOVE:
			drag(ev.getY());
			return true;
		default:
			pull = null;
			return true;
		}
	}

	/** Follows a move; returns whether the gesture is a pull this layout handles. */
	private boolean drag(float y) {
		float dy = y - downY;
		View target = target();
		if (pull == null && Math.abs(dy) > touchSlop) {
			if (dy > 0 && direction != SwipyRefreshLayoutDirection.BOTTOM
					&& !target.canScrollVertically(-1)) {
				pull = SwipyRefreshLayoutDirection.TOP;
			} else if (dy < 0 && direction != SwipyRefreshLayoutDirection.TOP
					&& !target.canScrollVertically(1)) {
				pull = SwipyRefreshLayoutDirection.BOTTOM;
			}
		}
		if (pull != null && !fired && !refreshing
				&& (pull == SwipyRefreshLayoutDirection.TOP ? dy : -dy) >= pullDistance) {
			fired = true;
			startRefresh(pull);
		}
		return pull != null;
	}
}
