package com.dy.activity.pic.parts;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布页已选的图片，全局共享
 */
public class SelectedPics {
	/** 已选图片 */
	public static List<PicItem> items = new ArrayList<PicItem>();
	/** 发布页图片格子已刷新到的张数，不能大于 items.size() */
	public static int loadedCount = 0;
}
