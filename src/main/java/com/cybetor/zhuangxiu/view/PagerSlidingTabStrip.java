/*
 * Builds one TextView tab per page of a ViewPager inside a horizontal LinearLayout and keeps the
 * strip in step with paging. setViewPager registers PageListener and rebuilds the tabs from the
 * adapter at once, so the pager needs its adapter first. While the pager scrolls, onPageScrolled
 * stores the page and the fraction, scrolls the strip and redraws, and onDraw reads those two
 * fields to place the indicator. onPageSelected only moves the selected text colour; the colour
 * and width setters restyle tabs that already exist.
 */
package com.cybetor.zhuangxiu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Scrollable row of text tabs, one per page title of a ViewPager. Tapping a tab selects its page;
 * paging slides the indicator drawn under the tabs and colours the selected tab's text. An
 * underline runs along the bottom and thin dividers separate the tabs.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

	/**
	 * Holds the tabs in page order, so child i is the tab of page i; every lookup by position
	 * relies on this.
	 */
	private final LinearLayout tabsContainer;
	private final Paint rectPaint = new Paint();
	private final Paint dividerPaint = new Paint();
	private ViewPager pager;

	private int tabCount;
	private int currentPosition;
	/**
	 * Fraction from 0 to 1 of the swipe from currentPosition toward the next page; onDraw uses it
	 * to slide the indicator.
	 */
	private float currentPositionOffset;
	/**
	 * Page whose tab gets selectedTextColor; during a swipe it can differ from currentPosition.
	 */
	private int selectedPosition;

	private int indicatorColor = 0xFF666666;
	private int underlineColor = 0x1A000000;
	private int dividerColor = 0x1A000000;
	private int indicatorHeight;
	private int underlineHeight;
	private final int dividerPadding;
	private final int tabPadding;
	private final int scrollOffset;
	private int textColor = 0xFF666666;
	private int selectedTextColor = 0xFF666666;
	private boolean shouldExpand;

	public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stretches the container to at least the strip's width, which lets weighted tabs fill it
		// when shouldExpand is set.
		setFillViewport(true);
		// HorizontalScrollView skips onDraw by default; without this the underline, indicator and
		// dividers would not be drawn.
		setWillNotDraw(false);
		setHorizontalScrollBarEnabled(false);

		tabsContainer = new LinearLayout(context);
		tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabsContainer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		addView(tabsContainer);

		indicatorHeight = dp(3);
		underlineHeight = dp(2);
		dividerPadding = dp(12);
		tabPadding = dp(24);
		// Distance kept between the strip's left edge and the tab scrolled to, except for the
		// first tab at rest.
		scrollOffset = dp(52);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setStrokeWidth(dp(1));
	}

	/**
	 * Converts dp to pixels and truncates: at density 2.0 dp(3) is 6, at density 1.5 it is 4 (4.5
	 * cut down).
	 */
	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	public void setViewPager(ViewPager pager) {
		this.pager = pager;
		pager.addOnPageChangeListener(new PageListener());
		notifyDataSetChanged();
	}

	/** Rebuilds the tabs from the pager adapter's titles. */
	private void notifyDataSetChanged() {
		tabsContainer.removeAllViews();
		PagerAdapter adapter = pager.getAdapter();
		tabCount = adapter.getCount();
		for (int i = 0; i < tabCount; i++) {
			addTab(i, adapter.getPageTitle(i));
		}
		currentPosition = pager.getCurrentItem();
		selectedPosition = currentPosition;
		updateTabStyles();
		// Tab positions are only known after layout, so the scroll to the current tab waits for
		// the next global layout; the listener removes itself so it runs once.
		getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						getViewTreeObserver().removeOnGlobalLayoutListener(this);
						currentPosition = pager.getCurrentItem();
						scrollToChild(currentPosition, 0);
					}
				});
	}

	private void addTab(final int position, CharSequence title) {
		TextView tab = new TextView(getContext());
		tab.setText(title);
		tab.setGravity(Gravity.CENTER);
		tab.setSingleLine();
		tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		tab.setPadding(tabPadding, 0, tabPadding, 0);
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only moves the pager; the pager's callbacks then update the strip through
				// PageListener.
				pager.setCurrentItem(position);
			}
		});
		tabsContainer.addView(tab);
	}

	/** Applies the width mode and the text colours to every tab. */
	private void updateTabStyles() {
		for (int i = 0; i < tabCount; i++) {
			TextView tab = (TextView) tabsContainer.getChildAt(i);
			// With shouldExpand each tab has width 0 and weight 1, so all tabs split the container
			// evenly; otherwise each wraps its title.
			tab.setLayoutParams(shouldExpand ? new LinearLayout.LayoutParams(0,
					LayoutParams.MATCH_PARENT, 1.0f) : new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			tab.setTextColor(i == selectedPosition ? selectedTextColor : textColor);
		}
	}

	private void scrollToChild(int position, int offset) {
		if (tabCount == 0) {
			return;
		}
		// Example: tab 2 with its left edge at 300px, half-way through a 200px-wide tab, gives
		// offset 100 and a scroll to 400 minus scrollOffset.
		int newScrollX = tabsContainer.getChildAt(position).getLeft() + offset;
		// At page 0 with no offset the subtraction is skipped, so the strip rests at x 0 instead
		// of a negative scroll.
		if (position > 0 || offset > 0) {
			newScrollX -= scrollOffset;
		}
		scrollTo(newScrollX, 0);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (tabCount == 0) {
			return;
		}
		int height = getHeight();

		rectPaint.setColor(underlineColor);
		canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

		// The indicator slides between the current tab and the next while the pager scrolls.
		View currentTab = tabsContainer.getChildAt(currentPosition);
		float lineLeft = currentTab.getLeft();
		float lineRight = currentTab.getRight();
		// The last tab has no next tab, so there the indicator stays on the current one.
		if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
			View nextTab = tabsContainer.getChildAt(currentPosition + 1);
			// Linear blend of both tabs' edges: at offset 0.25 between a tab spanning 0..100 and a
			// next tab spanning 100..250, the indicator runs from 25 to 137.5.
			lineLeft = currentPositionOffset * nextTab.getLeft()
					+ (1f - currentPositionOffset) * lineLeft;
			lineRight = currentPositionOffset * nextTab.getRight()
					+ (1f - currentPositionOffset) * lineRight;
		}
		rectPaint.setColor(indicatorColor);
		canvas.drawRect(lineLeft, height - indicatorHeight, lineRight, height, rectPaint);

		dividerPaint.setColor(dividerColor);
		// One divider per gap between tabs, at each tab's right edge, inset by dividerPadding at
		// top and bottom.
		for (int i = 0; i < tabCount - 1; i++) {
			View tab = tabsContainer.getChildAt(i);
			canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height
					- dividerPadding, dividerPaint);
		}
	}

	private class PageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			// The pager can report scrolls before any tab exists; the guard keeps getChildAt from
			// being read on an empty container.
			if (tabCount == 0) {
				return;
			}
			currentPosition = position;
			currentPositionOffset = positionOffset;
			// The offset in pixels is the fraction times the current tab's width, so the strip
			// follows the finger smoothly.
			scrollToChild(position, (int) (positionOffset * tabsContainer.getChildAt(position)
					.getWidth()));
			invalidate();
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if (state == ViewPager.SCROLL_STATE_IDLE) {
				// When the swipe settles, snaps to the selected page's tab with no offset,
				// dropping any fractional scroll.
				scrollToChild(pager.getCurrentItem(), 0);
			}
		}

		@Override
		public void onPageSelected(int position) {
			selectedPosition = position;
			// Restyles every tab so only the new selected one carries selectedTextColor.
			updateTabStyles();
			invalidate();
		}
	}

	public void setIndicatorColor(int indicatorColor) {
		this.indicatorColor = indicatorColor;
		invalidate();
	}

	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
		invalidate();
	}

	public void setUnderlineHeight(int underlineHeightPx) {
		this.underlineHeight = underlineHeightPx;
		invalidate();
	}

	public void setIndicatorHeight(int indicatorHeightPx) {
		this.indicatorHeight = indicatorHeightPx;
		invalidate();
	}

	public void setSelectedTextColor(int selectedTextColor) {
		this.selectedTextColor = selectedTextColor;
		// Called before setViewPager, tabCount is 0 and the colour is only stored; the tabs get it
		// when they are built.
		updateTabStyles();
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
		updateTabStyles();
	}

	/** With true the tabs share the strip's width equally instead of wrapping their titles. */
	public void setShouldExpand(boolean shouldExpand) {
		this.shouldExpand = shouldExpand;
		updateTabStyles();
		requestLayout();
	}
}
