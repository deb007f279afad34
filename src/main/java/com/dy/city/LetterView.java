/*
 * Draws # and A–Z in equal vertical cells and turns touches into letters. onTouchEvent maps the
 * finger's height to a cell and clamps it to the bar. When the cell changes, it stores the cell as
 * touched, reports its letter and redraws. onDraw paints that cell blue and the rest grey. Release
 * or cancel clears the highlight without a report.
 */
package com.dy.city;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 右侧字母索引条：竖排显示 # 和 A-Z，手指按下或滑过时报告所触的字母
 */
public class LetterView extends View {

	// "#" 对应列表顶部（定位、热门等非字母项）
	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	private OnLetterChangedListener listener;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 当前按住的字母下标，-1表示没有按住
	private int touched = -1;

	public interface OnLetterChangedListener {
		void onLetterChanged(String letter);
	}

	public LetterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnLetterChangedListener(OnLetterChangedListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Splits the height into 27 cells; text is 80% of the cell or of the width, whichever is
		// smaller.
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setColor(i == touched ? Color.BLUE : Color.GRAY);
			// Each letter is centred in its own cell of the bar.
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + (cell - paint.ascent() - paint.descent()) / 2, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For example, y 400 on an 810 px bar gives 13, the letter M. Positions above or below the
		// bar clamp to # or Z.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		index = Math.max(0, Math.min(index, LETTERS.length - 1));
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			// Reported only when the finger reaches another letter.
			if (index != touched) {
				touched = index;
				if (listener != null) {
					listener.onLetterChanged(LETTERS[index]);
				}
				invalidate();
			}
			break;
		default:
			touched = -1;
			invalidate();
			break;
		}
		// Consuming the down keeps the move and up events coming to this view.
		return true;
	}
}
