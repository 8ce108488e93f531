/*
 * Builds press-feedback backgrounds and text colors. On Lollipop and later the background is a
 * RippleDrawable in the pressed color; on older versions it is a StateListDrawable that swaps
 * between the pressed and normal colors.
 */
package com.belvelor.utils;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;

public final class UIUtils {

	public static Drawable getRippleBackground(final int color, final int pressedColor) {
		// Defaults withShape to true, so the ripple gets a rectangle mask.
		return getRippleBackground(color, pressedColor, true);
	}

	public static Drawable getRippleBackground(final int color, final int pressedColor,
	                                           boolean withShape) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			// Both entries map to pressedColor, so the ripple uses that color in every state.
			ColorStateList csl = new ColorStateList(
					new int[][]{
							new int[]{android.R.attr.state_pressed},
							new int[]{}
					},
					new int[]{
							pressedColor,
							pressedColor,
					});
			Drawable mask = null;
			Drawable content = null;

			// A color with zero alpha, such as Color.TRANSPARENT, gets no content layer, so the
			// view behind shows under the ripple.
			if (Color.alpha(color) > 0) {
				content = new ColorDrawable(color);

			}

			if (withShape) {
				mask = new ShapeDrawable(new RectShape());
			}

			return new RippleDrawable(csl, content, mask);
		} else {
			StateListDrawable background = new StateListDrawable();

			// The pressed state must be added first because StateListDrawable uses the first
			// matching entry, and the empty set matches any state.
			background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressedColor));
			background.addState(new int[]{}, new ColorDrawable(color));
			return background;
		}
	}

	public static ColorStateList getTextColor(final int color, final int pressedColor) {
		// Same ordering rule: the pressed entry must come before the empty catch-all.
		return new ColorStateList(
				new int[][]{
						new int[]{android.R.attr.state_pressed},
						new int[]{}
				},
				new int[]{
						pressedColor,
						color,
				});
	}
}
