/*
 * Restyles each RadioButton child into a segment once inflation finishes and again on every
 * setTintColor. Each button gets a two-state background, tint fill when checked and white
 * otherwise, plus a matching text colour list, both built from the current tintColor, and its
 * radio circle is replaced by a transparent drawable. Buttons added after inflation keep their own
 * look until setTintColor runs again.
 */
package com.cybetor.zhuangxiu.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

/**
 * A RadioGroup drawn as a segmented switch: unchecked buttons are white with tint-coloured text
 * and border, the checked one is filled with the tint and has white text. The outer corners of the
 * first and last button are rounded.
 */
public class SegmentedGroup extends RadioGroup {

	private int tintColor = Color.parseColor("#FF9900");
	private final float cornerRadius;
	private final int borderWidth;

	public SegmentedGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		cornerRadius = 5 * density;
		// Border is the density cut to a whole number, at least one pixel: density 1.5 gives 1,
		// 3.0 gives 3.
		borderWidth = Math.max(1, (int) density);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		updateBackground();
	}

	public void setTintColor(int tintColor) {
		this.tintColor = tintColor;
		updateBackground();
	}

	private void updateBackground() {
		int count = getChildCount();
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (!(child instanceof RadioButton)) {
				continue;
			}
			// Rounding goes by child index and total child count, not by buttons, so a non-button
			// first or last child leaves the outer button square.
			float left = i == 0 ? cornerRadius : 0;
			float right = i == count - 1 ? cornerRadius : 0;
			// top-left, top-right, bottom-right, bottom-left
			float[] radii = { left, left, right, right, right, right, left, left };

			StateListDrawable background = new StateListDrawable();
			background.addState(new int[] { android.R.attr.state_checked },
					segment(tintColor, radii));
			// The empty state set matches any state, so it has to be added after the checked
			// state; StateListDrawable picks the first match.
			background.addState(new int[] {}, segment(Color.WHITE, radii));

			RadioButton button = (RadioButton) child;
			button.setBackground(background);
			button.setTextColor(new ColorStateList(new int[][] {
					{ android.R.attr.state_checked }, {} }, new int[] {
					Color.WHITE, tintColor }));
			button.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
			button.setGravity(Gravity.CENTER);
		}
	}

	private GradientDrawable segment(int fillColor, float[] radii) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor(fillColor);
		// Both states draw the tint border, so unchecked white segments still show their outline.
		drawable.setStroke(borderWidth, tintColor);
		drawable.setCornerRadii(radii);
		return drawable;
	}
}
