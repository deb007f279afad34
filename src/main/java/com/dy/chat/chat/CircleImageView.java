/*
 * Chat avatar view that only exposes RoundImageView under this name, with the XML inflation
 * constructor.
 */
package com.dy.chat.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.framework.utils.RoundImageView;

/**
 * 聊天头像：圆形显示
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
