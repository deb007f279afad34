/*
 * Looks up a generated styleable array by its field name at run time.
 */
package com.dy.chat.util;

import android.content.Context;

import java.lang.reflect.Field;

/**
 * 按名称读取资源
 */
public class ResourceUtils {

	/**
	 * 通过反射读取应用 R.styleable 中名为 name 的属性数组，找不到时返回 null
	 */
	public static int[] getStyleableArray(Context context, String name) {
		try {
			// Assumes the R class sits in the application package; any lookup or cast failure
			// gives null.
			Class<?> styleable = Class.forName(context.getPackageName() + ".R$styleable");
			Field field = styleable.getField(name);
			return (int[]) field.get(null);
		} catch (Exception e) {
			return null;
		}
	}
}
