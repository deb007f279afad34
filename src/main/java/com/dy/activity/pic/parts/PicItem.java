/*
 * Holds the decoded bitmap of one chosen picture for SelectedPics.items.
 */
package com.dy.activity.pic.parts;

import android.graphics.Bitmap;

/**
 * 一张已选图片
 */
public class PicItem {
	private Bitmap bitmap;

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
