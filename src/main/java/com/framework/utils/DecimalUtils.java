/*
 * Rounds a double down, toward negative infinity, at a given decimal scale.
 */
package com.framework.utils;

import java.math.BigDecimal;

/**
 * 小数工具
 */
public class DecimalUtils {

	/**
	 * 向下取整到 scale 位小数，如 floor(1.84, 0) 得 1.0，floor(-0.16, 0) 得 -1.0
	 */
	public static double floor(double value, int scale) {
		// valueOf works from the double's decimal text, so floor(1.84, 1) gives exactly 1.8.
		return BigDecimal.valueOf(value).setScale(scale, BigDecimal.ROUND_FLOOR).doubleValue();
	}
}
