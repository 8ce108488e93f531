package com.belvelor.view.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
  * LinearLayout whose X position can be read and set as a fraction of its width, for use in animations.
  */
public class TranslateableLinearLayout extends LinearLayout {
    /**
     * Holds the first non-zero width seen, and -1 until then. Later size changes are never picked
     * up.
     */
    private int width = -1;
    public TranslateableLinearLayout(Context context) {
        super(context);
    }

    public TranslateableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslateableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public TranslateableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public float getXFraction() {
        final int width = getWidth();
        // Before layout the width is 0, so this returns 0 rather than dividing by zero.
        if (width == 0) return 0;
        if(this.width ==-1) {
            this.width = getWidth();
        }
        // For example, a cached width of 400 and an X of 100 give 0.25.
        return getX()/this.width;
    }

    /**
     * This is the inverse of getXFraction: 0.5 on a view 400 pixels wide sets X to 200.
     */
    public void setXFraction(float xFraction) {
        if(this.width ==-1 && getWidth() != 0) {
            this.width = getWidth();
        }
        final int width = this.width;
        // Until the width is known, park the view far off screen
        setX((width > 0) ? (xFraction * width) : -9999);
    }
}
