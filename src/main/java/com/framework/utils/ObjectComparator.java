/*
 * Orders two objects of the same kind: numbers by numeric value, java.util.Date and java.sql.Date
 * by their formatted date-time strings, and anything else by Chinese-locale collation. A null
 * sorts after any non-null value, and two nulls are equal.
 */
package com.framework.utils;

import com.framework.error.ApiException;

import java.math.BigDecimal;
import java.text.Collator;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * 对象比较器
 */
public class ObjectComparator implements Comparator {
	@Override
	public int compare(Object object1,
                       Object object2) {
		int result = 0;
		// The branch is picked from object1's runtime class alone, so object2 must be of a
		// compatible kind.
		if (object1 != null && object2 != null) {
			if (object1.getClass().getName().equals("java.lang.Integer")
					|| object1.getClass().getName()
							.equals("java.lang.Double")
					|| object1.getClass().getName().equals("java.lang.Long")
					|| object1.getClass().getName()
							.equals("java.math.BigDecimal")) {

				// Going through BigDecimal lets mixed types compare by value: Integer 5 against
				// Double 5.0 gives 0, since compareTo ignores scale.
				BigDecimal value1 = new BigDecimal(object1.toString());
				BigDecimal value2 = new BigDecimal(object2.toString());
				result = value1.compareTo(value2);
			} else if (object1.getClass().getName().equals("java.util.Date")) {
				try {
					// If formatting throws ApiException, the trace is printed and result stays 0,
					// so the pair counts as equal.
					result = DateUtils.toDateTimeString((Date) object1).compareTo(
							DateUtils.toDateTimeString((Date) object2));
				} catch (ApiException e) {
					e.printStackTrace();
				}
			} else if (object1.getClass().getName().equals("java.sql.Date")) {
				try {
					result = DateUtils.toDateTimeString((java.sql.Date) object1).compareTo(
							DateUtils.toDateTimeString((java.sql.Date) object2));
				} catch (ApiException e) {
					e.printStackTrace();
				}

			} else {
				Collator collator = Collator.getInstance(Locale.CHINESE);
				// Collator.compare(Object, Object) casts both arguments to String.
				result = collator.compare(object1, object2);
			}
		} else if (object1 == null && object2 != null) {
			result = 1;
		} else if (object1 != null && object2 == null) {
			result = -1;
		}
		return result;
	}
}
