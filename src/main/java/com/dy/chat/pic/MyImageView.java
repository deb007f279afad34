/*
 * Measures with the width spec in both directions, so a grid column giving 120 px of width makes
 * the view 120 px tall as well.
 */
package com.dy.chat.pic;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 选图网格里的缩略图：高度随宽度，显示为正方形
 */
public class MyImageView extends ImageView {

    public MyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The grid column sets the width; the height follows it.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
