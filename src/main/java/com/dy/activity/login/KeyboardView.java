/*
 * Records the soft keyboard height once: when this layout shrinks by more than 300 pixels, the
 * shrink is stored in the app singleton and further writes are switched off.
 */
package com.dy.activity.login;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.framework.base.IApp;

/**
 * 获取软键盘的高度
 */
public class KeyboardView extends LinearLayout {
    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        return super.fitSystemWindows(insets);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Positive when the view got shorter; for example 1800 to 1100 gives 700, which is the
        // value stored as the height.
        int delta = oldh - h;
        if (delta > 300 && IApp.getInstance().isWritable()) {
            IApp.getInstance().setKeyboardHeight(delta);
            IApp.getInstance().setWritable(false);
        }
    }
}
