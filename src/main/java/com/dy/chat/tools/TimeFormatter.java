/*
 * Picks the display for one timestamp by comparing its calendar year and day of year with now. It
 * then formats with a pattern read from resources, using the default locale.
 */
package com.dy.chat.tools;

import android.content.Context;

import com.ixvavo.ituobei.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 会话列表的时间显示：今天显示时分，昨天显示“昨天”，今年显示月日，更早显示年月日
 */
public class TimeFormatter {

	private Context context;
	private long millis;

	public TimeFormatter(Context context, long millis) {
		this.context = context;
		this.millis = millis;
	}

	public String format() {
		// 没有消息的会话时间为0，不显示
		if (millis <= 0) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		Calendar time = Calendar.getInstance();
		time.setTimeInMillis(millis);
		String pattern;
		if (now.get(Calendar.YEAR) == time.get(Calendar.YEAR)) {
			// Days of the year are compared only within one year. Dec 31 seen on Jan 1 takes the
			// other branch and shows a full date. A future day in the same year gives a negative
			// count and the month-day pattern.
			int days = now.get(Calendar.DAY_OF_YEAR) - time.get(Calendar.DAY_OF_YEAR);
			if (days == 0) {
				pattern = context.getString(R.string.jmui_time_format_hours);
			} else if (days == 1) {
				return context.getString(R.string.jmui_yesterday);
			} else {
				pattern = context.getString(R.string.jmui_time_format_month_day);
			}
		} else {
			pattern = context.getString(R.string.jmui_time_format_year_month_day);
		}
		return new SimpleDateFormat(pattern).format(new Date(millis));
	}
}
