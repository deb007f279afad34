/*
 * String-keyed map for request and response data. Every typed getter goes through the
 * package-level text and number conversions, which DataArray also uses.
 */
package com.framework.utils;

import com.framework.error.ApiException;

import java.util.HashMap;

/**
 * 服务请求与返回的数据对象,键为字符串
 * 取值宽松:缺少的键返回""或0,数字可由字符串读出
 */
public class DataObject extends HashMap<String, Object> {
	private static final long serialVersionUID = 1L;

	public String getString(String key) throws ApiException {
		return text(get(key));
	}

	public String optString(String key, String def) {
		return containsKey(key) ? text(get(key)) : def;
	}

	public int getInt(String key) throws ApiException {
		return (int) number(get(key));
	}

	public float getFloat(String key) throws ApiException {
		return (float) number(get(key));
	}

	public DataArray getArray(String key) throws ApiException {
		Object value = get(key);
		// A missing key, or a value of another type, yields a new empty DataArray.
		return value instanceof DataArray ? (DataArray) value : new DataArray();
	}

	static String text(Object value) {
		if (value == null) {
			return "";
		}
		if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			// A whole floating value prints without a fraction, so 3.0 gives "3" while 2.5 gives
			// "2.5"; other types use toString.
			if (d == Math.rint(d) && !Double.isInfinite(d)) {
				return String.valueOf((long) d);
			}
		}
		return value.toString();
	}

	static double number(Object value) {
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		try {
			// Strings are trimmed and parsed, so " 12 " gives 12.0. Null or "abc" gives 0, because
			// null's text is empty. getInt then truncates, so "3.9" reads as 3.
			return Double.parseDouble(text(value).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
