/*
 * Edit text that shows a clear icon in the right compound-drawable slot while it has focus and
 * text. It works this out again on every focus or text change, and it clears the text when a touch
 * is released over the icon.
 */
package com.framework.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除图标的输入框：有内容且有焦点时右侧显示清除图标，点击图标清空内容
 */
public class ClearEditText extends EditText {

	private Drawable clearIcon;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
		// One line high, so showing the icon does not change the field's height.
		clearIcon.setBounds(0, 0, getLineHeight(), getLineHeight());
		updateClearIcon();
	}

	private void updateClearIcon() {
		// TextView's constructor already reports text changes, before clearIcon is set.
		if (clearIcon == null) {
			return;
		}
		Drawable[] d = getCompoundDrawables();
		// The left, top and bottom drawables from the layout are passed back unchanged; only the
		// right slot toggles.
		setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clearIcon : null, d[3]);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		updateClearIcon();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		updateClearIcon();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A touch that ends on the icon, between the text area and the right padding, clears the text.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
				&& event.getX() > getWidth() - getTotalPaddingRight()
				&& event.getX() < getWidth() - getPaddingRight()) {
			// Emptying the text fires onTextChanged, which hides the icon again; returning true
			// skips EditText's own handling of this release.
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
