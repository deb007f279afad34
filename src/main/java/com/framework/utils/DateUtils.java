/*
 * Static helpers convert, shift, compare and describe dates held either as java.util.Date values
 * or as fixed-width digit strings such as yyyyMM and yyyyMMdd. Formatting and parsing share one
 * pattern rewrite, repeated in formatWithPattern, formatWithPatternLoose and parseDateWithPattern.
 * It picks out known date items, separators and Chinese unit characters, maps Oracle-style hh24
 * and mi onto Java letters, and rebuilds the pattern in the order the items appeared before giving
 * it to SimpleDateFormat. Date arithmetic goes through Calendar in the default time zone, while
 * the yyyyMM string helpers do their own month carrying and hand negative shifts to one another.
 * Bad or empty input is passed to ErrorLogger, and no state is kept between calls.
 */
package com.framework.utils;

import android.annotation.SuppressLint;

import com.framework.error.ErrorLogger;

import java.net.URL;
import java.net.URLConnection;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期与时间类
 */
@SuppressLint({ "UseValueOf", "SimpleDateFormat" })
public class DateUtils {
	/**
	 * 常量: 日期时间格式--紧凑
	 */
	private static final String DATETIME_PATTERN_COMPACT = "yyyyMMddHHmmss";

	/**
	 * 在一个日期时间上进行日期的运算,如某日期的前一天、后一天等.
	 * 
	 * @param theDate
	 *            需要运算的日期时间
	 * @param shiftDays
	 *            需要运算的天数,正数表示几天后,负数表示几天前
	 * @return 运算后的日期时间
	 * */
	public static java.util.Date addDays(java.util.Date theDate, int shiftDays) throws com.framework.error.ApiException {
		// A null date or a zero shift returns the argument itself rather than a new object, so
		// callers can get back the very Date instance they passed in.
		if ((theDate == null) || (shiftDays == 0)) {
			return theDate;
		} else {
			// 初始化Calendar
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			// 设置Calendar的时间
			calendar.setTime(theDate);
			// 为Calendar增加几天
			calendar.add(Calendar.DATE, shiftDays);
			// 将计算后的日期时间返回
			return calendar.getTime();
		}
	}

	/**
	 * 在一个日期时间上进行日期的运算,并且将运算后的日期时间值转为对应的日期字符串,其相当于addDays(Date theDate,
	 * int shiftDays)的功能扩展
	 * 
	 * @param theDateString
	 *            需要运算的时间串
	 * @param theDatePattern
	 *            需要运算的时间串格式
	 * @param shiftDays
	 *            需要运算的天数,正数表示几天后,负数表示几天前
	 * @return 运算后的日期时间串
	 * */
	public static String addDaysToString(String theDateString, String theDatePattern, int shiftDays) throws com.framework.error.ApiException {
		// Parsing, shifting and formatting all use theDatePattern, so the output keeps the input's
		// layout: "2024-02-28" with "yyyy-MM-dd" and one day gives "2024-02-29". A null string
		// stays null through all three steps, because each of them passes null through.
		return DateUtils.formatWithPattern(DateUtils.addDays(DateUtils
				.parseDateWithPattern(theDateString, theDatePattern),
				shiftDays), theDatePattern);
	}

	/**
	 * 在一个日期时间上进行月份的运算
	 * 
	 * @param theDate
	 *            需要运算的日期时间
	 * @param shiftMonths
	 *            需要运算的月数,正数表示几月后,负数表示几月前
	 * @return 运算后的日期时间
	 * */
	public static java.util.Date addMonths(java.util.Date theDate, int shiftMonths) throws com.framework.error.ApiException {
		// Calendar.add on MONTH clamps the day to the length of the target month, so 31 January
		// 2024 plus one month is 29 February 2024; this guard skips that work and hands back the
		// input unchanged.
		if ((theDate == null) || (shiftMonths == 0)) {
			return theDate;
		}
		// 初始化Calendar
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// 设置Calendar的时间
		calendar.setTime(theDate);
		// 为Calendar增加几月
		calendar.add(Calendar.MONTH, shiftMonths);
		// 将计算后的日期时间返回
		return calendar.getTime();
	}

	/**
	 * 在一个日期时间上进行月份的运算,并且将运算后的日期时间值转为对应的日期字符串,其相当于addMonths(Date
	 * theDate, int shiftMonths)的功能扩展
	 * 
	 * @param theDateString
	 *            需要运算的时间串
	 * @param theDatePattern
	 *            需要运算的时间串格式
	 * @param shiftMonths
	 *            需要运算的月数,正数表示几月后,负数表示几月前
	 * @return 运算后的日期时间串
	 * */
	public static String addMonthsToString(String theDateString, String theDatePattern, int shiftMonths) throws com.framework.error.ApiException {
		// 将日期时间串变换为时间,对之进行运算,再变回为日期时间串
		java.util.Date theDate = DateUtils.addMonths(DateUtils
				.parseDateWithPattern(theDateString, theDatePattern),
				shiftMonths);
		// The result comes back in the same pattern the string was read with, and a null input
		// string gives null here.
		return DateUtils.formatWithPattern(theDate, theDatePattern);
	}

	/**
	 * 将日期类转化成"yyyyMMdd"格式
	 * 
	 * @param theDate
	 *            需要转化的日期时间
	 * @return String
	 * */
	public static String toDateString(java.util.Date theDate) throws com.framework.error.ApiException {
		// The rewrite keeps yyyy, MM and dd as they are, so the result is eight digits such as
		// "20240305".
		return DateUtils.formatWithPattern(theDate, "yyyyMMdd");
	}

	/**
	 * 将日期类转化成"yyyyMMddHHmmss"格式
	 * 
	 * @param theDate
	 *            需要转化的日期时间
	 * @return String
	 * */
	public static String toDateTimeString(java.util.Date theDate) throws com.framework.error.ApiException {
		// In the rewrite, "yyyyMMddHHmmss" keeps HH, and because an hour item is present the last
		// mm is read as minutes, so the output is fourteen digits on a 24-hour clock.
		return DateUtils.formatWithPattern(theDate, "yyyyMMddHHmmss");
	}

	/**
	 * 将日期时间转化成紧凑型时间字符串格式
	 * 
	 * @param theDateTime
	 *            待转化的日期时间
	 * 
	 * @return 日期时间字符串
	 */
	public static String toCompactDateTimeString(java.util.Date theDateTime) throws com.framework.error.ApiException {
		// Reaches the same pattern as toDateTimeString and therefore gives the same fourteen-digit
		// result.
		return DateUtils.formatWithPattern(theDateTime,
				DATETIME_PATTERN_COMPACT);
	}

	/**
	 * 把Date类型的对象转化为指定格式的日期时间串
	 * 
	 * @param theDate
	 *            待转化的日期
	 * @param theDatePattern
	 *            日期时间字符串格式
	 * @return 日期时间字符串
	 */
	public static String formatDate(java.util.Date theDate, String theDatePattern) throws com.framework.error.ApiException {
		// The pattern gets the same rewrite as in formatWithPattern, so a lowercase mm means month
		// unless an hour item is present.
		return DateUtils.formatWithPattern(theDate, theDatePattern);
	}

	/**
	 * 把Date类型的对象按照用户指定的格式转化为日期时间串.格式中可以使用Oracle风格的写法(如hh24、mi),
	 * 只识别年月日时分秒项以及"-"、"."、"/"、" "、":"和中文的年月日时分秒作为分隔符,其他字符会被忽略.
	 * 如设定 formatWithPattern(theDate,"yyyy-MM-dd")将返回2000-01-01.
	 * 
	 * @param theDate
	 *            待转化的日期
	 * @param theDatePattern
	 *            日期时间字符串格式
	 * @return 日期时间字符串
	 */
	public static String formatWithPattern(java.util.Date theDate, String theDatePattern) throws com.framework.error.ApiException {
		// Formatting no date gives null instead of a string, and this check comes before the
		// pattern check, so a null date with an empty pattern is not reported.
		if (null == theDate) {
			return null;
		}
		// 检查入参条件及初始化
		if (null == theDatePattern || theDatePattern.equalsIgnoreCase("")) {
			ErrorLogger.reportEmptyParameter("传入参数中的[时间格式]为空");
		}

		// The rebuilt Java pattern is collected here. The index below maps each item's character
		// position in theDatePattern to its Java fragment, and fragments are prepended as entries
		// are taken off from the highest position down.
		String pattern = new String();
		// 项目索引，用于判断各个部分的顺序
		java.util.Hashtable<Integer, String> index = new java.util.Hashtable<Integer, String>();

		// 年
		if (theDatePattern.indexOf("yyyy") != -1) {
			// Only the first occurrence of each item is recorded, and yyyy is tested before yy so
			// that a four-letter year is not also stored as a two-letter one.
			index.put(new Integer(theDatePattern.indexOf("yyyy")), "yyyy");
		} else if (theDatePattern.indexOf("yy") != -1) {
			index.put(new Integer(theDatePattern.indexOf("yy")), "yy");
		}

		// 月
		if (theDatePattern.indexOf("MM") != -1) {
			// A lowercase mm is taken as month only when there is no uppercase MM. A pattern that
			// uses mm for both month and minute, such as "yyyymmdd hh:mm", gets the month at its
			// first mm here and the minutes at its last mm further down.
			index.put(new Integer(theDatePattern.indexOf("MM")), "MM");
		} else if (theDatePattern.indexOf("mm") != -1) {
			index.put(new Integer(theDatePattern.indexOf("mm")), "MM");
		}

		// 日
		if (theDatePattern.indexOf("dd") != -1) {
			// Only lowercase dd is matched; uppercase DD is not an item and is dropped when the
			// pattern is rebuilt.
			index.put(new Integer(theDatePattern.indexOf("dd")), "dd");
		}

		// 时(24小时制)
		if (theDatePattern.indexOf("hh24") != -1) {
			// hh24, hh and HH all become Java HH, so any hour item is printed on the 24-hour
			// clock. The digits "24" in hh24 are not recognised items and vanish from the rebuilt
			// pattern.
			index.put(new Integer(theDatePattern.indexOf("hh24")), "HH");
		} else if (theDatePattern.indexOf("hh") != -1) {
			index.put(new Integer(theDatePattern.indexOf("hh")), "HH");
		} else if (theDatePattern.indexOf("HH") != -1) {
			index.put(new Integer(theDatePattern.indexOf("HH")), "HH");

		}

		// 分
		// 在Oracle中,分钟的格式写作mi,而在Java中分钟为小写的mm,
		// 所以需要将mi转换为mm拼接到Java支持的模式串中;
		// 没有mi时,仅在已有小时项的情况下才把最后一个mm当作分钟
		if (theDatePattern.indexOf("mi") != -1) {
			// Oracle mi becomes Java mm at the position where mi stood.
			index.put(new Integer(theDatePattern.indexOf("mi")), "mm");
		} else if (theDatePattern.indexOf("mm") != -1) {
			// Without mi, minutes come only from the last mm, and only when an hour item is
			// already stored. For "yyyymmdd hh:mm" the month went in at position 4 and this puts
			// minutes at 12, giving "yyyyMMdd HH:mm". For "hh mm", with a single mm, the put
			// overwrites the month entry at key 3, giving "HH mm". For "yyyymm" with no hour item,
			// the mm stays a month.
			if (index.containsValue("HH")) {
				index.put(new Integer(theDatePattern.lastIndexOf("mm")), "mm");
			}
		}

		// 秒
		if (theDatePattern.indexOf("ss") != -1) {
			// Lowercase ss is seconds and uppercase SSS below is milliseconds; indexOf is
			// case-sensitive, so neither one matches the other.
			index.put(new Integer(theDatePattern.indexOf("ss")), "ss");
		}

		// 毫秒
		if (theDatePattern.indexOf("SSS") != -1) {
			index.put(new Integer(theDatePattern.indexOf("SSS")), "SSS");
		}

		// 符号项
		for (int i = 0; theDatePattern.indexOf("-", i) != -1;) {
			// Every occurrence of a separator is recorded, not just the first, by restarting the
			// search one place past the last hit; the loop ends once indexOf returns -1.
			int position = theDatePattern.indexOf("-", i);
			index.put(new Integer(position), "-");
			i = position + 1;
		}

		for (int i = 0; theDatePattern.indexOf(".", i) != -1;) {
			int position = theDatePattern.indexOf(".", i);
			index.put(new Integer(position), ".");
			i = position + 1;
		}

		for (int i = 0; theDatePattern.indexOf("/", i) != -1;) {
			int position = theDatePattern.indexOf("/", i);
			index.put(new Integer(position), "/");
			i = position + 1;
		}

		// Spaces are kept as they are, so "yyyy-MM-dd hh24:mi:ss" keeps its single space between
		// the date and the time.
		for (int i = 0; theDatePattern.indexOf(" ", i) != -1;) {
			int position = theDatePattern.indexOf(" ", i);
			index.put(new Integer(position), " ");
			i = position + 1;
		}

		for (int i = 0; theDatePattern.indexOf(":", i) != -1;) {
			int position = theDatePattern.indexOf(":", i);
			index.put(new Integer(position), ":");
			i = position + 1;
		}

		// Each Chinese unit character is recorded only at its first occurrence, unlike the ASCII
		// separators above, so a second 年 in a pattern is dropped.
		if (theDatePattern.indexOf("年") != -1) {
			index.put(new Integer(theDatePattern.indexOf("年")), "年");
		}

		if (theDatePattern.indexOf("月") != -1) {
			index.put(new Integer(theDatePattern.indexOf("月")), "月");
		}

		if (theDatePattern.indexOf("日") != -1) {
			index.put(new Integer(theDatePattern.indexOf("日")), "日");
		}

		if (theDatePattern.indexOf("时") != -1) {
			index.put(new Integer(theDatePattern.indexOf("时")), "时");
		}

		if (theDatePattern.indexOf("分") != -1) {
			index.put(new Integer(theDatePattern.indexOf("分")), "分");
		}

		if (theDatePattern.indexOf("秒") != -1) {
			index.put(new Integer(theDatePattern.indexOf("秒")), "秒");
		}

		// 根据项目索引（即各个项目在字符串中不同的顺序）重新构造正确的格式串

		int count = index.size();
		// This loop is a selection sort by position. Each pass scans all keys for the largest,
		// removes that entry and prepends its fragment, so after index.size() passes the fragments
		// stand in their original left-to-right order. Characters that never entered the index are
		// left out. For example, "yyyy年mm月dd日" gives keys 0, 4, 5, 7, 8 and 10 and is rebuilt as
		// "yyyy年MM月dd日".
		while (true) {
			// max starts at 0 and the test is >=, so a key at position 0 is still found and
			// removed on the final pass.
			int max = 0;
			if (count == 0) {
				break;
			} else {
				java.util.Enumeration<Integer> keys = index.keys();
				// 得到最后一项（值最大项）
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					if (((Integer) key).intValue() >= max) {
						max = ((Integer) key).intValue();
					}
				}
				if (max >= 0) {
					// 取出最后一项的值
					Object mapValue = index.get(new Integer(max));
					// 从映射中删除这一项
					index.remove(new Integer(max));
					// 将取出的最后一项拼接到前面，格式项按照正确的顺序逐项拼接
					pattern = mapValue + pattern;
				}
			}
			// count drops by one for each removed entry, so the loop stops exactly when the index
			// is empty.
			count--;
		}

		// 根据格式化字符将日期时间信息转化为所需要的字符串
		java.text.SimpleDateFormat simpleDatePattern = new java.text.SimpleDateFormat(
				pattern, new java.text.DateFormatSymbols());

		// A new SimpleDateFormat is built on every call, so no formatter is shared; the default
		// locale and time zone apply.
		return simpleDatePattern.format(theDate);
	}

	/**
	 * 根据输入的年月串（200801类型的值）取得该年月的前一个月，输出同样为yyyyMM格式<br>
	 * 12是01的上一个月份．
	 * 
	 * @param theDateString
	 *            原始文本信息，长度必须为6
	 * @return 处理后的文本信息
	 */
	public static String previousMonth(String theDateString) throws com.framework.error.ApiException {
		// Works on text only: the first four characters are the year and the last two the month,
		// and the result is rebuilt as six digits. "202403" gives "202402", "202411" gives
		// "202410" and "202401" gives "202312".
		String resultString = null;
		String tempMonth = null;

		if (null == theDateString) {
			return null;
		} else if (theDateString.length() != 6) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		// 提取出年、月数据
		int year = new Integer(theDateString.substring(0, 4)).intValue();
		// Integer parsing turns "03" into 3, and non-digit text makes the Integer constructor
		// throw NumberFormatException.
		int month = new Integer(theDateString.substring(4, 6)).intValue();

		// 月份减1
		month--;

		// After the decrement, 10 and 11 are already two digits and are appended directly; this
		// covers input months 11 and 12.
		if (month >= 10) {
			// 大于10直接拼接年、月数据
			resultString = theDateString.substring(0, 4)
					+ new Integer(month).toString();
		} else {
			// Results 1 to 9 (input months 02 to 10) need a leading zero to keep the string six
			// characters long.
			if (month > 0 && month < 10) {
				// 月为2-9均下降一个月为1-8,均以两位数字表现出来
				tempMonth = new StringBuilder("0").append(
						new Integer(month).toString()).toString();
				resultString = theDateString.substring(0, 4) + tempMonth;
			} else {
				// 1月的上个月为前一年的12月
				year--;
				// Reached when the decremented month is 0 or less. Input month 01 becomes 12 of
				// the previous year, and an input month of 00 would become 11.
				month = 12 + month;
				resultString = new StringBuilder(new Integer(year).toString())
						.append(new Integer(month).toString()).toString();

			}
		}
		return resultString;
	}

	/**
	 * 根据输入的年月串（200801类型的值）取得前intervalMonths个月的年月串，输出同样为yyyyMM格式
	 * 
	 * @param theDateString
	 *            原始文本信息，长度必须为6
	 * @param intervalMonths 间隔的月份数,为负数时表示向后推算
	 * @return 处理后的文本信息
	 */
	public static String subtractMonths(String theDateString, int intervalMonths)
			throws com.framework.error.ApiException {
		String resultString = null;

		if (null == theDateString) {
			return null;
		} else if (theDateString.length() != 6) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		// 提取出年、月数据
		int year = new Integer(theDateString.substring(0, 4)).intValue();
		int month = new Integer(theDateString.substring(4, 6)).intValue();

		// A negative interval goes to addMonthsToYearMonth with its sign flipped. That method
		// sends negative shifts back here, so each direction is computed in exactly one place.
		if (intervalMonths < 0) {
			resultString = addMonthsToYearMonth(theDateString,
					intervalMonths * (-1));
		} else {
			// 月份减intervalMonths
			int totalMonth = month - intervalMonths;

			// With a non-negative interval and a month of 10 or more left over, the year is
			// unchanged and the month needs no padding.
			if (totalMonth >= 10) {
				// 大于10直接拼接年、月数据
				resultString = new StringBuilder(theDateString.substring(0, 4))
						.append(new Integer(totalMonth).toString()).toString();
			} else {
				// Months 1 to 9 get a leading zero.
				if (totalMonth > 0 && totalMonth < 10) {
					// 月为1-9时以两位数字表现出来
					resultString = new StringBuilder(theDateString.substring(0,
							4)).append("0").append(
							new Integer(totalMonth).toString()).toString();
				} else {
					// 跨到之前的年份,重新计算年份与月份
					String tempDate = "";
					// When totalMonth is 0 or below, deltaMonth counts how far it lies before
					// January. One year is always borrowed, plus one more for each full twelve
					// months. "202403" minus 5 gives totalMonth -2, deltaYear 1 and resultMonth
					// 10, so "202310". "202403" minus 3 gives totalMonth 0 and resultMonth 12, so
					// "202312". "202401" minus 13 gives totalMonth -12, deltaYear 2 and
					// resultMonth 12, so "202212".
					int deltaMonth = totalMonth * (-1);
					int deltaYear = (deltaMonth / 12) + 1;
					int resultMonth = 12 - ((-1) * totalMonth) % 12;
					year = year - deltaYear;

					// deltaMonth is not negative, so the remainder is 0 to 11 and resultMonth lies
					// between 1 and 12; only the single-digit case needs padding.
					if (resultMonth >= 10) {
						tempDate = resultMonth + "";
					} else {
						tempDate = "0" + resultMonth;
					}
					resultString = new StringBuilder(new Integer(year)
							.toString()).append(tempDate).toString();
				}
			}
		}

		return resultString;
	}

	/**
	 * 获取Date对象的年份
	 * 
	 * @param theDate
	 *            原始Date对象
	 * @return 年份
	 */
	public static int getYear(Date theDate) throws com.framework.error.ApiException {
		// 检查入参
		if (null == theDate) {
			ErrorLogger.reportEmptyParameter("传入参数中的[时间]为空");
		}

		// The year is formatted through formatDate with "yyyy" in the default time zone, and
		// Integer.parseInt then turns "2024" into 2024.
		return Integer.parseInt(DateUtils.formatDate(theDate, "yyyy"));
	}

	/**
	 * 获取Date对象的年月字符串
	 * 
	 * @param theDate
	 *            原始Date对象
	 * @return 年月字符串
	 */
	public static String getYearMonth(java.util.Date theDate) throws com.framework.error.ApiException {
		// Six digits with a zero-padded month, such as "202403".
		return DateUtils.formatDate(theDate, "yyyyMM");
	}

	/**
	 * 获取Date对象的日期字符串
	 * 
	 * @param theDate
	 *            原始Date对象
	 * @return 日期字符串
	 */
	public static String getCompactDate(java.util.Date theDate) throws com.framework.error.ApiException {
		// Eight digits, the same result as toDateString.
		return DateUtils.formatDate(theDate, "yyyyMMdd");
	}

	/**
	 * 把Date对象转化为中文格式的日期串
	 * 
	 * @param theDate
	 *            日期
	 * @return 中文日期字符串
	 */
	public static String toChineseDate(java.util.Date theDate) throws com.framework.error.ApiException {
		if (null == theDate) {
			return null;
		} else {
			// Formats directly with SimpleDateFormat rather than through formatWithPattern, so the
			// fixed "yyyyMMdd" string is used exactly as written.
			java.text.SimpleDateFormat datePattern = new java.text.SimpleDateFormat(
					"yyyyMMdd", new java.text.DateFormatSymbols());
			String temp = datePattern.format(theDate);
			// The year stays four digits, but Integer.parseInt drops the leading zeros of the
			// month and day, so 2024-01-05 becomes "2024年1月5日".
			return temp.substring(0, 4) + "年"
					+ Integer.parseInt(temp.substring(4, 6)) + "月"
					+ Integer.parseInt(temp.substring(6, 8)) + "日";
		}
	}

	/**
	 * 把年月字符串转化为中文格式的年月串
	 * 
	 * @param yearMonth
	 *            年月字符串
	 * @return 中文格式的日期字符串
	 */
	public static String toChineseYearMonth(String yearMonth)
			throws com.framework.error.ApiException {
		String resultString = null;
		String tempMonth = null;
		String tempYear = null;

		if (null == yearMonth) {
			return null;
		} else if (yearMonth.length() != 6) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		// 提取出年、月数据
		tempYear = yearMonth.substring(0, 4);
		tempMonth = yearMonth.substring(4, 6);

		// Unlike toChineseDate, the month text is copied as it is, so "202401" becomes "2024年01月"
		// and keeps its leading zero.
		resultString = new StringBuilder(tempYear).append("年")
				.append(tempMonth).append("月").toString();

		return resultString;
	}

	/**
	 * 取得当前的时间,即Date.
	 * 
	 * @return 当前的时间
	 * */
	public static Date now() {
		// A fresh Calendar in the default time zone whose time is the current moment.
		return Calendar.getInstance().getTime();
	}

	/**
	 * 从网络Web服务器上获取当前北京时间.
	 * 原理:连接服务器后读取响应头中的Date字段
	 * 
	 * @return 返回从网络上获取的北京时间
	 */
	public static Date getNetworkTime() throws Exception {

		// Each call makes a network request on the calling thread and can block until it connects;
		// I/O failures surface as the declared Exception.
		URL urlBase = new URL("http://www.bjtime.cn");

		URLConnection urlConnection = urlBase.openConnection();

		// The connection has to be opened before the response headers can be read; only the Date
		// header is used, and the body is never read.
		urlConnection.connect();

		// getDate returns the Date header in milliseconds since the epoch, or 0 when the header is
		// missing, in which case the returned Date is the epoch itself.
		long time = urlConnection.getDate();

		Date date = new Date(time);

		return date;

	}

	/**
	 * 取得当前的时间,即获取当前系统默认的时区的当前时间. 并且采用紧凑型的时间格式进行输出.
	 * 
	 * @return 当前的时间
	 * */
	public static String getCurrentDateTime() throws com.framework.error.ApiException {
		// "mi" makes the rewrite read minutes, so the pattern becomes "yyyyMMddHHmmss" and the
		// result is fourteen digits of local time, such as "20240305143007".
		return DateUtils.formatNow("yyyyMMddHHmiss");
	}

	/**
	 * 取得当前的时间,并且按照用户指定的格式转化为日期时间串. 具体的详细用法,参见
	 * <code>formatWithPattern(java.util.Date theDate, String datePattern)</code>
	 * 
	 * @param theDateFormat
	 *            用户指定的日期时间格式
	 * @return 对应格式的当前的时间
	 * */
	public static String formatNow(String theDateFormat)
			throws com.framework.error.ApiException {
		// The clock is read once and formatted with the formatWithPattern rewrite, so an "mm"
		// without an hour item means month.
		return formatWithPattern(DateUtils.now(), theDateFormat);
	}

	/**
	 * 获取当前的年份
	 * 
	 * @return 当前年份
	 */
	public static int getCurrentYear() {
		// 初始化Calendar
		java.util.Calendar calendar = java.util.Calendar.getInstance();

		// Calendar.YEAR in the default time zone.
		return calendar.get(Calendar.YEAR);
	}

	/**
	 * 获取当前的年月串。
	 * 
	 * @return 当前年月串
	 */
	public static String getCurrentYearMonth() {
		// 初始化Calendar
		java.util.Calendar calendar = java.util.Calendar.getInstance();

		// 得到当前的年
		String currentYear = new Integer(calendar.get(Calendar.YEAR))
				.toString();

		String currentMonth = "";
		// Calendar.MONTH counts from 0, so values below 9 are January to September. One is added
		// before printing and these get a leading zero; MONTH 2 gives "03".
		if (calendar.get(Calendar.MONTH) < 9) {
			// 1-9月前补零操作
			currentMonth = new StringBuilder("0").append(
					new Integer(calendar.get(Calendar.MONTH) + 1).toString())
					.toString();
		} else {
			// 10-12月不变
			currentMonth = new Integer(calendar.get(Calendar.MONTH) + 1)
					.toString();
		}

		// The result is six digits, such as "202403".
		return new StringBuilder(currentYear).append(currentMonth).toString();
	}

	/**
	 * 把Date类型的对象按照用户指定的格式转化为日期时间串.<br>
	 * 与formatWithPattern的区别在于:格式中没有mi时,小写的mm一律当作月份处理.
	 * 
	 * @param theDate
	 *            待转化的日期
	 * @param theDatePattern
	 *            日期时间字符串格式
	 * @return 日期时间字符串
	 */
	public static String formatWithPatternLoose(java.util.Date theDate,
			String theDatePattern) throws com.framework.error.ApiException {
		// As in formatWithPattern, a null date gives null before the pattern is checked.
		if (null == theDate) {
			return null;
		}
		// 检查入参条件及初始化
		if (null == theDatePattern || theDatePattern.equalsIgnoreCase("")) {
			ErrorLogger.reportEmptyParameter("传入参数中的[时间格式]为空");
		}

		// The pattern is built exactly as in formatWithPattern, except for the handling of
		// lowercase mm described below.
		String pattern = new String();
		// 项目索引，用于判断各个部分的顺序
		java.util.Hashtable<Integer, String> index = new java.util.Hashtable<Integer, String>();

		// 年
		if (theDatePattern.indexOf("yyyy") != -1) {
			index.put(new Integer(theDatePattern.indexOf("yyyy")), "yyyy");
		} else if (theDatePattern.indexOf("yy") != -1) {
			index.put(new Integer(theDatePattern.indexOf("yy")), "yy");
		}

		// 月
		if (theDatePattern.indexOf("MM") != -1) {
			index.put(new Integer(theDatePattern.indexOf("MM")), "MM");
		} else if (theDatePattern.indexOf("mm") != -1) {
			index.put(new Integer(theDatePattern.indexOf("mm")), "MM");
		}

		// 日
		if (theDatePattern.indexOf("dd") != -1) {
			index.put(new Integer(theDatePattern.indexOf("dd")), "dd");
		}

		// 时(24小时制)
		if (theDatePattern.indexOf("hh24") != -1) {
			index.put(new Integer(theDatePattern.indexOf("hh24")), "HH");
		} else if (theDatePattern.indexOf("hh") != -1) {
			index.put(new Integer(theDatePattern.indexOf("hh")), "HH");
		} else if (theDatePattern.indexOf("HH") != -1) {
			index.put(new Integer(theDatePattern.indexOf("HH")), "HH");

		}

		// 分
		// 在Oracle中,分钟的格式写作mi,而在Java中分钟为小写的mm,
		// 所以需要将mi转换为mm拼接到Java支持的模式串中;没有mi时,mm当作月份处理
		if (theDatePattern.indexOf("mi") != -1) {
			index.put(new Integer(theDatePattern.indexOf("mi")), "mm");
		} else if (theDatePattern.indexOf("mm") != -1) {
			// Without mi, the first lowercase mm is always stored as a month. When there is no
			// uppercase MM, this is the same key as above and changes nothing; otherwise it adds a
			// second month item. No minute field ever comes from mm here, so "yyyymmdd hh:mm"
			// rebuilds as "yyyyMMdd HH:" and the minute digits are left out.
			index.put(new Integer(theDatePattern.indexOf("mm")), "MM");
		}

		// 秒
		if (theDatePattern.indexOf("ss") != -1) {
			index.put(new Integer(theDatePattern.indexOf("ss")), "ss");
		}

		// 毫秒
		if (theDatePattern.indexOf("SSS") != -1) {
			index.put(new Integer(theDatePattern.indexOf("SSS")), "SSS");
		}

		// 符号项
		for (int i = 0; theDatePattern.indexOf("-", i) != -1;) {
			int position = theDatePattern.indexOf("-", i);
			index.put(new Integer(position), "-");
			i = position + 1;
		}

		for (int i = 0; theDatePattern.indexOf(".", i) != -1;) {
			int position = theDatePattern.indexOf(".", i);
			index.put(new Integer(position), ".");
			i = position + 1;
		}

		for (int i = 0; theDatePattern.indexOf("/", i) != -1;) {
			int position = theDatePattern.indexOf("/", i);
			index.put(new Integer(position), "/");
			i = position + 1;
		}

		for (int i = 0; theDatePattern.indexOf(" ", i) != -1;) {
			int position = theDatePattern.indexOf(" ", i);
			index.put(new Integer(position), " ");
			i = position + 1;
		}

		for (int i = 0; theDatePattern.indexOf(":", i) != -1;) {
			int position = theDatePattern.indexOf(":", i);
			index.put(new Integer(position), ":");
			i = position + 1;
		}

		if (theDatePattern.indexOf("年") != -1) {
			index.put(new Integer(theDatePattern.indexOf("年")), "年");
		}

		if (theDatePattern.indexOf("月") != -1) {
			index.put(new Integer(theDatePattern.indexOf("月")), "月");
		}

		if (theDatePattern.indexOf("日") != -1) {
			index.put(new Integer(theDatePattern.indexOf("日")), "日");
		}

		if (theDatePattern.indexOf("时") != -1) {
			index.put(new Integer(theDatePattern.indexOf("时")), "时");
		}

		if (theDatePattern.indexOf("分") != -1) {
			index.put(new Integer(theDatePattern.indexOf("分")), "分");
		}

		if (theDatePattern.indexOf("秒") != -1) {
			index.put(new Integer(theDatePattern.indexOf("秒")), "秒");
		}

		// 根据项目索引（即各个项目在字符串中不同的顺序）重新构造正确的格式串

		int count = index.size();
		// The same highest-position-first rebuild as in formatWithPattern, so the fragments follow
		// their order in theDatePattern.
		while (true) {
			int max = 0;
			if (count == 0) {
				break;
			} else {
				java.util.Enumeration<Integer> keys = index.keys();
				// 得到最后一项（值最大项）
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					if (((Integer) key).intValue() >= max) {
						max = ((Integer) key).intValue();
					}
				}
				if (max >= 0) {
					// 取出最后一项的值
					Object mapValue = index.get(new Integer(max));
					// 从映射中删除这一项
					index.remove(new Integer(max));
					// 将取出的最后一项拼接到前面，格式项按照正确的顺序逐项拼接
					pattern = mapValue + pattern;
				}
			}
			count--;
		}

		// 根据格式化字符将日期时间信息转化为所需要的字符串
		java.text.SimpleDateFormat simpleDatePattern = new java.text.SimpleDateFormat(
				pattern, new java.text.DateFormatSymbols());

		// A new formatter is built for each call, using the default locale and time zone.
		return simpleDatePattern.format(theDate);
	}

	/**
	 * 在一个日期时间上进行日期的运算,并且将运算后的日期时间值转为对应的指定格式串 在运算过程中只按照天数进行运算,按照自己的设定格式对时间进行格式化显示
	 * 该方法组合了shiftDays(java.util.Date theDate,
	 * int shiftDays)和formatWithPatternLoose(java.util
	 * .Date theDate, String theDatePattern)方法的功能
	 * 
	 * @param theDate
	 *            需要运算的日期时间
	 * @param shiftDays
	 *            需要运算的天数,正数表示几天后,负数表示几天前
	 * @param theDatePattern
	 *            格式化串,主要用于实现自定义时间文本的功能
	 * @return 运算后的日期时间
	 * */
	public static String addDaysAndFormat(java.util.Date theDate,
			int shiftDays, String theDatePattern)
			throws com.framework.error.ApiException {
		// The day shift comes first, then the loose formatter, so a lowercase mm in theDatePattern
		// means month unless mi is present. One day back from 2024-03-01 with "yyyy-MM-dd" gives
		// "2024-02-29".
		java.util.Date resultDate = shiftDays(theDate, shiftDays);
		return formatWithPatternLoose(resultDate, theDatePattern);
	}

	/**
	 * 在一个日期时间上进行日期的运算，不进行格式转化
	 * 
	 * @param theDate
	 *            需要运算的日期时间
	 * @param shiftDays
	 *            需要运算的天数,正数表示几天后,负数表示几天前
	 * @return 运算后的日期时间
	 * */
	public static java.util.Date shiftDays(java.util.Date theDate, int shiftDays)
			throws com.framework.error.ApiException {
		// Calendar.add on DATE carries across month and year ends, so 31 December plus one day is
		// 1 January; a null date or a zero shift hands back the same instance.
		if ((null == theDate) || (shiftDays == 0)) {
			return theDate;
		} else {
			// 初始化Calendar
			java.util.Calendar calendar = java.util.Calendar.getInstance();
			// 设置Calendar的时间
			calendar.setTime(theDate);
			// 为Calendar增加几天
			calendar.add(Calendar.DATE, shiftDays);
			// 将计算后的日期时间返回
			return calendar.getTime();
		}
	}

	/**
	 * 计算两个日期之间相隔的天数
	 * 
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return 两个时间的相隔天数
	 * */
	public static long daysBetween(java.util.Date startDate,
			java.util.Date endDate) throws com.framework.error.ApiException {
		if (null == startDate) {
			ErrorLogger.reportEmptyParameter("传入参数[开始时间]为空");
		}

		if (null == endDate) {
			ErrorLogger.reportEmptyParameter("传入参数[结束时间]为空");
		}

		// 获得时间的长整型值,即毫秒数
		long tempStartDate = startDate.getTime();
		// Whole days come from dividing the millisecond difference and truncating toward zero: 36
		// hours gives 1, and minus 36 hours gives -1. A local day that is not 86,400,000 ms long
		// is counted by elapsed milliseconds, not by calendar dates.
		long tempEndDate = endDate.getTime();

		// 两个日期相隔的天数
		return (tempEndDate - tempStartDate) / 86400000L;
	}

	/**
	 * 得到当前年月的下一个月第一天的日期串(yyyyMMdd)
	 * 
	 * @return 下一个月第一天的日期串
	 */
	public static String getFirstDayOfNextMonth()
			throws com.framework.error.ApiException {
		// getCurrentDateTime gives fourteen digits whose first six are yyyyMM. nextMonth carries
		// December into January, so any moment in December 2024 yields "20250101".
		String currentDate = DateUtils.getCurrentDateTime();
		return new StringBuilder(DateUtils.nextMonth(currentDate.substring(0,
				6))).append("01").toString();
	}

	/**
	 * 得到指定月份月份的天数
	 * 
	 * @param theYearMonth
	 *            指定月份
	 * @return 该月的天数
	 */
	public static String getDaysInMonth(String theYearMonth)
			throws com.framework.error.ApiException {
		int year = 0;
		int month = 0;
		String days = null;

		// A null string gives null, and a length other than six is reported as a format error.
		if (null == theYearMonth) {
			return null;
		} else if (theYearMonth.length() != 6) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		// 提取出年、月数据
		year = StringUtils.toInt(theYearMonth.substring(0, 4));
		month = StringUtils.toInt(theYearMonth.substring(4, 6));

		// 如果是每年的2月，则需要根据闰年与否确定天数
		if (month == 2) {
			// && binds tighter than ||, so the test reads "divisible by 4 and not by 100, or
			// divisible by 400": 2024 and 2000 give 29, and 1900 gives 28.
			if (((year % 4) == 0) && ((year % 100) != 0) || (year % 400) == 0) {
				// 为闰年
				days = "29";
			} else {
				// 非闰年天数
				days = "28";
			}
		} else {
			// A month outside 1 to 12 matches no case, so days stays null and null is returned.
			switch (month) {
			case 1:
			case 3:
			case 5:
			case 7:
			case 8:
			case 10:
			case 12:
				// 1,3,5,7,8,10,12的天数都为31
				days = "31";
				break;
			case 4:
			case 6:
			case 9:
			case 11:
				// 4,6,9,11的天数都为30
				days = "30";
				break;
			}
		}

		return days;
	}

	/**
	 * 返回指定日期所在月的月号最小值，一般都返回1
	 * 
	 * @param date
	 * @return
	 */
	public static int minDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// With a Gregorian calendar, the actual minimum of DAY_OF_MONTH is 1 for every month.
		return cal.getActualMinimum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 返回指定日期所在月的月号最大值，比如2010-4-1返回30
	 * 
	 * @param date
	 * @return
	 */
	public static int maxDayOfMonth(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		// The actual maximum depends on the month and year held: February 2024 gives 29 and April
		// gives 30.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 将两个日期之间相隔的月份数间隔计算出来：年差乘12加上月差；
	 * 如果日期不同且不是两个日期都为月的最后一天，再加上日差除以31天，最后取整
	 * 
	 * @param startDate
	 *            开始时间
	 * @param endDate
	 *            结束时间
	 * @return 两个时间相隔的月份数
	 * */
	public static int monthsBetween(java.util.Date startDate,
			java.util.Date endDate) throws com.framework.error.ApiException {
		if (null == startDate) {
			ErrorLogger.reportEmptyParameter("传入参数[开始时间]为空");
		}

		if (null == endDate) {
			ErrorLogger.reportEmptyParameter("传入参数[结束时间]为空");
		}

		// 取出两个时间的年、月、日
		int startYear = StringUtils.toInt(DateUtils.formatWithPattern(
				startDate, "yyyy"));
		// Year, month and day are each taken by formatting with a one-item pattern and parsing the
		// digits, so all three follow the default time zone.
		int endYear = StringUtils.toInt(DateUtils.formatWithPattern(endDate,
				"yyyy"));
		int startMonth = StringUtils.toInt(DateUtils.formatWithPattern(
				startDate, "MM"));
		int endMonth = StringUtils.toInt(DateUtils.formatWithPattern(endDate,
				"MM"));
		int startDay = StringUtils.toInt(DateUtils.formatWithPattern(
				startDate, "dd"));
		// Whole months come from the year and month fields. The day difference then adds a
		// fraction of 31, unless the days match or both dates are the last day of their month.
		// From 2024-01-31 to 2024-02-29 both days are month ends, so the result is 1. From
		// 2024-01-15 to 2024-03-10 it is 2 plus -5/31, about 1.84, which the floor step brings to
		// 1.
		int endDay = StringUtils.toInt(DateUtils.formatWithPattern(endDate,
				"dd"));

		// 计算相差的月份数量
		double months = (endYear - startYear) * 12 + (endMonth - startMonth);

		// 计算相差的天数
		if ((startDay == endDay)
				|| (startDay == DateUtils
						.maxDayOfMonthChecked(startDate) && endDay == DateUtils
						.maxDayOfMonthChecked(endDate))) {
			// 同一天或是开始时间是月的最后一天且结束时间也是月的最后一天，则天数相减差取整
			months = months + 0;
		} else {
			// 按照相差的天数除以31取小数
			months = months + ((endDay - startDay) / 31.0);
		}

		// 向下取整
		return (int) DecimalUtils.floor(months, 0);
	}

	/**
	 * 将两个日期串之间相隔的月份数间隔计算出来
	 * 
	 * @param startDateValue
	 *            开始时间
	 * @param endDateValue
	 *            结束时间
	 * @return 两个日期串相隔的月份数
	 * */
	public static int monthsBetweenStrings(String startDateValue,
			String endDateValue) throws Exception {

		// Only six- or eight-character strings pass; parseDate reads them as yyyyMM, meaning the
		// first of that month, or as yyyyMMdd.
		if (null == startDateValue
				|| (startDateValue.length() != 6 && startDateValue.length() != 8)) {
			ErrorLogger.reportFormatError("起始时间输入格式错误,请输入形如\"yyyyMMdd\"或者\"yyyyMM\"的日期格式!");
		}

		if (null == endDateValue
				|| (endDateValue.length() != 6 && endDateValue.length() != 8)) {
			ErrorLogger.reportFormatError("终止时间输入格式错误,请输入形如\"yyyyMMdd\"或者\"yyyyMM\"的日期格式!");
		}

		java.util.Date startDate = DateUtils.parseDate(startDateValue);

		java.util.Date endDate = DateUtils.parseDate(endDateValue);

		// So "202401" and "202403" compare two first-of-month dates and give 2.
		return DateUtils.monthsBetween(startDate, endDate);
	}

	/**
	 * 把Date类型的日期和时间转化为日期时间串,日期时间格式遵循一般习惯,
	 * 即日期格式为-yyyy-MM-dd,时间格式为-hh:mi:ss,两种格式之间用空格作为分割符
	 * 
	 * @param theDateTime
	 *            需要转化的日期时间
	 * @return String
	 * */
	public static String formatDateTime(java.util.Date theDateTime)
			throws com.framework.error.ApiException {
		// The loose rewrite turns this into "yyyy-MM-dd HH:mm:ss": hh24 maps to HH, mi maps to mm
		// and the "24" is dropped. The output is 19 characters, such as "2024-03-05 14:30:07".
		return formatWithPatternLoose(theDateTime, "yyyy-MM-dd hh24:mi:ss");
	}

	/**
	 * 把指定格式的日期（yyyyMMdd）转化为yyyy-MM-dd的格式
	 * 
	 * @param theDateString
	 *            待转化的日期
	 * @return 日期时间字符串（有-分格）
	 */
	public static String toDashedDate(String theDateString)
			throws com.framework.error.ApiException {
		String resultString = null;
		String tempYear = null;
		String tempMonth = null;
		String tempDate = null;

		if (null == theDateString) {
			return null;
		} else if (theDateString.length() != 8) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入形如\"yyyyMMdd\"的日期格式!");
		}

		// 提取出年、月、日数据
		tempYear = theDateString.substring(0, 4);
		tempMonth = theDateString.substring(4, 6);
		tempDate = theDateString.substring(6, 8);

		// Pure text slicing: "20240305" becomes "2024-03-05" without any check that the digits
		// form a real date.
		resultString = new StringBuilder(tempYear).append("-").append(
				tempMonth).append("-").append(tempDate).toString();
		return resultString;
	}

	/**
	 * 在一个日期时间上进行月份的运算
	 * 
	 * @param theDate
	 *            需要运算的日期时间
	 * @param shiftMonths
	 *            需要运算的月数,正数表示几月后,负数表示几月前
	 * @return 运算后的日期时间
	 * */
	public static java.util.Date plusMonths(java.util.Date theDate,
			int shiftMonths) {
		// Works like addMonths but declares no checked exception; Calendar clamps the day, so 31
		// March plus one month is 30 April.
		if ((theDate == null) || (shiftMonths == 0)) {
			return theDate;
		}
		// 初始化Calendar
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// 设置Calendar的时间
		calendar.setTime(theDate);
		// 为Calendar增加几月
		calendar.add(Calendar.MONTH, shiftMonths);
		// 将计算后的日期时间返回
		return calendar.getTime();
	}

	/**
	 * 在一个日期时间上进行年的运算
	 * 
	 * @param theDate
	 *            需要运算的日期时间
	 * @param shiftYears
	 *            需要运算的年数,正数表示几年后,负数表示几年前
	 * @return 运算后的日期时间
	 * */
	public static java.util.Date plusYears(java.util.Date theDate,
			int shiftYears) {
		// Adding years to 29 February clamps to 28 February in a common year, so 2024-02-29 plus
		// one year gives 2025-02-28.
		if ((theDate == null) || (shiftYears == 0)) {
			return theDate;
		}
		// 初始化Calendar
		java.util.Calendar calendar = java.util.Calendar.getInstance();
		// 设置Calendar的时间
		calendar.setTime(theDate);
		// 为Calendar增加几年
		calendar.add(Calendar.YEAR, shiftYears);
		// 将计算后的日期时间返回
		return calendar.getTime();
	}

	/**
	 * 根据输入的年月串（201108类型的值）取得下一个月的年月串，输出同样为yyyyMM格式<br>
	 * 01是12的下一个月份．
	 * 
	 * @param theDateString
	 *            原始文本信息，长度必须为6
	 * @return 处理后的文本信息
	 */
	public static String nextMonth(String theDateString)
			throws com.framework.error.ApiException {
		String resultString = null;
		String tempMonth = null;

		if (null == theDateString) {
			return null;
		} else if (theDateString.length() != 6) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入形如\"yyyymm\"的日期格式!");
		}

		// 提取出年、月数据
		int year = new Integer(theDateString.substring(0, 4)).intValue();
		int month = new Integer(theDateString.substring(4, 6)).intValue();

		// 月份加1
		month++;

		// After the increment, 10 to 12 are already two digits; these come from input months 09 to
		// 11.
		if (month <= 12 && month >= 10) {
			// 大于10直接拼接年、月数据
			resultString = theDateString.substring(0, 4)
					+ new Integer(month).toString();
		} else {
			// Results 1 to 9 come from input months 00 to 08 and get a leading zero.
			if (month < 10) {
				// 月为1-9时以两位数字表现出来
				tempMonth = new StringBuilder("0").append(
						new Integer(month).toString()).toString();
				resultString = theDateString.substring(0, 4) + tempMonth;
			} else {
				// 12月的下个月为下一年的1月
				year++;
				// Input month 12 becomes 13 and lands here; subtracting 12 and adding a year turns
				// "202412" into "202501".
				month = month - 12;

				resultString = new StringBuilder(new Integer(year).toString())
						.append("0").append(new Integer(month).toString())
						.toString();

			}
		}
		return resultString;
	}

	/**
	 * 在一个日期时间上进行月份的运算，此时间为指定格式yyyyMM的时间日期串,返回指定格式串
	 * 
	 * @param yearMonthString
	 *            需要运算的年月串
	 * @param shiftMonths
	 *            需要运算的月数,正数表示几月后,负数表示几月前
	 * @return 运算后的日期时间
	 * */
	public static String addMonthsToYearMonth(String yearMonthString,
			int shiftMonths) throws com.framework.error.ApiException {
		String resultString = null;

		if (null == yearMonthString) {
			return null;
		} else if (yearMonthString.length() != 6) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入形如\"yyyymm\"的日期格式!");
		}

		// 提取出年、月数据
		int year = new Integer(yearMonthString.substring(0, 4)).intValue();
		int month = new Integer(yearMonthString.substring(4, 6)).intValue();

		// Negative shifts go to subtractMonths with the sign flipped.
		if (shiftMonths < 0) {
			resultString = subtractMonths(yearMonthString,
					shiftMonths * (-1));
		} else {
			// 月份加shiftMonths
			int totalMonth = month + shiftMonths;
			// 换算成年,月份保持在1-12之间
			year = year + ((totalMonth - 1) / 12);
			// (total - 1) / 12 years are carried, and (total - 1) % 12 + 1 keeps the month between
			// 1 and 12. "202411" plus 3 gives total 14, carries one year and leaves month 2, so
			// "202502". "202412" plus 12 gives total 24, carries one year and leaves month 12, so
			// "202512".
			totalMonth = (totalMonth - 1) % 12 + 1;

			if (totalMonth <= 12 && totalMonth >= 10) {
				// 大于10直接拼接年、月数据
				resultString = new StringBuilder(new Integer(year).toString())
						.append(new Integer(totalMonth).toString()).toString();
			} else {
				if (totalMonth < 10) {
					// 月为1-9时以两位数字表现出来
					resultString = new StringBuilder(new Integer(year)
							.toString()).append("0").append(
							new Integer(totalMonth).toString()).toString();
				}
			}
		}
		return resultString;
	}

	/**
	 * 验证给定的字符串是否符合合法的日期格式（合法的日期格式包含yyyyMMdd,yyyy-MM-dd）
	 * <li>首先判断是否为空或者合法长度（8或者10）
	 * <li>清洗取出值，并获得（yyyyMMdd）日期值
	 * <li>尝试转化，如果执行顺利则表明该日期格式合法
	 * 
	 * @param theDateString
	 * @return
	 */
	public static boolean isValidDate(String theDateString) {
		String tempDateString = theDateString;
		// Only lengths 8 (yyyyMMdd) and 10 (with separators) are considered; anything else, and
		// null, gives false straight away.
		if (null == theDateString
				|| theDateString.length() != 10 && theDateString.length() != 8) {
			return false;
		}

		try {
			// 清洗输入值
			if (theDateString.length() == 10) {
				// 接收串值 1983-01-20
				tempDateString = new StringBuilder(theDateString
						.substring(0, 4)).append(theDateString.substring(5, 7))
						.append(theDateString.substring(8, 10)).toString();
			}

			// 按yyyyMMdd转化,转化能够进行即说明这个日期写法是合法的
			DateUtils.parseDateWithPattern(tempDateString, "yyyyMMdd");
		} catch (Exception e) {
			// The parse is non-lenient, so an impossible day such as "20230229" is refused by the
			// parser; any exception that reaches this catch becomes false.
			return false;
		}
		return true;
	}

	/**
	 * 判断输入日期值是否符合相应写法
	 * 
	 * @param theDateString
	 * @param thePattern
	 * @return
	 */
	public static boolean isValidDateWithPattern(String theDateString,
			String thePattern) {
		String tempDateString = theDateString;
		if (null == theDateString) {
			return false;
		}

		try {
			// thePattern goes through the same rewrite used for parsing, so Oracle-style hh24 and
			// mi are accepted here.
			DateUtils.parseDateWithPattern(tempDateString, thePattern);
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * 将输入日期进行转化,返回对应日期类Date,只适合常用的日期类写法
	 * 
	 * @param theDateString
	 *            输入的日期串
	 * @return 对应的日期类Date
	 */
	public static Date parseDate(String theDateString)
			throws com.framework.error.ApiException {
		// The length alone selects the pattern: 4 yyyy, 6 yyyyMM, 7 yyyy-MM, 8 yyyyMMdd, 10
		// yyyy-MM-dd, 14 the compact date-time and 19 "yyyy-MM-dd HH:mm:ss". Missing fields take
		// defaults, so "2024" parses to 1 January 2024 at midnight.
		String tempDateString = theDateString;
		String datePattern = null;
		if (null == theDateString) {
			return null;
		} else if (theDateString.length() != 4
				&& theDateString.length() != 6
				&& theDateString.length() != 7
				&& theDateString.length() != 8
				&& theDateString.length() != 10
				&& theDateString.length() != 14
				&& theDateString.length() != 19) {
			ErrorLogger.reportFormatError("[时间串]输入格式错误,请输入合法的日期格式!");
		}

		// 日期串长度若是7或10(如1983-01-20),需要去掉分隔符
		if (theDateString.length() == 4) {
			datePattern = new StringBuilder("yyyy").toString();
		} else if (theDateString.length() == 6) {
			datePattern = new StringBuilder("yyyyMM").toString();
		} else if (theDateString.length() == 7) {
			// For seven characters, the separator at position 4 is cut out whatever it is, leaving
			// yyyyMM digits.
			tempDateString = new StringBuilder(theDateString.substring(0, 4))
					.append(theDateString.substring(5, 7)).toString();
			datePattern = new StringBuilder("yyyyMM").toString();
		} else if (theDateString.length() == 8) {
			datePattern = new StringBuilder("yyyyMMdd").toString();
		} else if (theDateString.length() == 10) {
			// Ten characters lose positions 4 and 7, so "1983-01-20" becomes "19830120".
			tempDateString = new StringBuilder(theDateString.substring(0, 4))
					.append(theDateString.substring(5, 7)).append(
							theDateString.substring(8, 10)).toString();
			datePattern = new StringBuilder("yyyyMMdd").toString();
		} else if (theDateString.length() == 14) {
			datePattern = new StringBuilder("yyyyMMddHHmmss").toString();
		} else if (theDateString.length() == 19) {
			// In the rewrite, mm stays as minutes here because HH appears earlier, so this pattern
			// comes back unchanged.
			datePattern = new StringBuilder("yyyy-MM-dd HH:mm:ss").toString();
		}
		// A length not listed above leaves datePattern null, and parseDateWithPattern reports that
		// as an empty pattern.
		return DateUtils.parseDateWithPattern(tempDateString, datePattern);
	}

	/**
	 * 将输入日期串进行转化,按照用户指定的日期格式转化为日期类
	 * 
	 * @param dateString
	 *            输入的日期串
	 * @param datePattern
	 *            指定的格式
	 * @return 对应的日期类Date
	 */
	public static Date parseDateWithPattern(String dateString,
			String datePattern) throws com.framework.error.ApiException {
		// Builds the same position index as formatWithPattern, including the rule that mm is
		// minutes only after an hour item. A string formatted with a given pattern is therefore
		// read back with the identical rebuilt pattern.
		String pattern = new String();
		// 项目索引，用于判断各个部分的顺序
		java.util.Hashtable<Integer, String> index = new java.util.Hashtable<Integer, String>();

		// 检查入参合法性
		if (null == dateString) {
			// A null string gives null, while an empty one is reported.
			return null;
		} else if (dateString.equalsIgnoreCase("")) {
			ErrorLogger.reportEmptyParameter("传入参数中的[时间串]为空");
		}

		if (null == datePattern || datePattern.equalsIgnoreCase("")) {
			ErrorLogger.reportEmptyParameter("传入参数中的[时间格式]为空");
		}

		// 年
		if (datePattern.indexOf("yyyy") != -1) {
			index.put(new Integer(datePattern.indexOf("yyyy")), "yyyy");
		} else if (datePattern.indexOf("yy") != -1) {
			index.put(new Integer(datePattern.indexOf("yy")), "yy");
		}

		// 月
		if (datePattern.indexOf("MM") != -1) {
			index.put(new Integer(datePattern.indexOf("MM")), "MM");
		} else if (datePattern.indexOf("mm") != -1) {
			index.put(new Integer(datePattern.indexOf("mm")), "MM");
		}

		// 日
		if (datePattern.indexOf("dd") != -1) {
			index.put(new Integer(datePattern.indexOf("dd")), "dd");
		}

		// 时(24小时制)
		if (datePattern.indexOf("hh24") != -1) {
			index.put(new Integer(datePattern.indexOf("hh24")), "HH");
		} else if (datePattern.indexOf("hh") != -1) {
			index.put(new Integer(datePattern.indexOf("hh")), "HH");
		} else if (datePattern.indexOf("HH") != -1) {
			index.put(new Integer(datePattern.indexOf("HH")), "HH");

		}

		// 分
		// 在Oracle中,分钟的格式写作mi,而在Java中分钟为小写的mm,
		// 所以需要将mi转换为mm拼接到Java支持的模式串中;
		// 没有mi时,仅在已有小时项的情况下才把最后一个mm当作分钟
		if (datePattern.indexOf("mi") != -1) {
			index.put(new Integer(datePattern.indexOf("mi")), "mm");
		} else if (datePattern.indexOf("mm") != -1) {
			if (index.containsValue("HH")) {
				index.put(new Integer(datePattern.lastIndexOf("mm")), "mm");
			}
		}

		// 秒
		if (datePattern.indexOf("ss") != -1) {
			index.put(new Integer(datePattern.indexOf("ss")), "ss");
		}

		// 毫秒
		if (datePattern.indexOf("SSS") != -1) {
			index.put(new Integer(datePattern.indexOf("SSS")), "SSS");
		}

		// 符号项
		for (int i = 0; datePattern.indexOf("-", i) != -1;) {
			int position = datePattern.indexOf("-", i);
			index.put(new Integer(position), "-");
			i = position + 1;
		}

		for (int i = 0; datePattern.indexOf(".", i) != -1;) {
			int position = datePattern.indexOf(".", i);
			index.put(new Integer(position), ".");
			i = position + 1;
		}

		for (int i = 0; datePattern.indexOf("/", i) != -1;) {
			int position = datePattern.indexOf("/", i);
			index.put(new Integer(position), "/");
			i = position + 1;
		}

		for (int i = 0; datePattern.indexOf(" ", i) != -1;) {
			int position = datePattern.indexOf(" ", i);
			index.put(new Integer(position), " ");
			i = position + 1;
		}

		for (int i = 0; datePattern.indexOf(":", i) != -1;) {
			int position = datePattern.indexOf(":", i);
			index.put(new Integer(position), ":");
			i = position + 1;
		}

		if (datePattern.indexOf("年") != -1) {
			index.put(new Integer(datePattern.indexOf("年")), "年");
		}

		if (datePattern.indexOf("月") != -1) {
			index.put(new Integer(datePattern.indexOf("月")), "月");
		}

		if (datePattern.indexOf("日") != -1) {
			index.put(new Integer(datePattern.indexOf("日")), "日");
		}

		if (datePattern.indexOf("时") != -1) {
			index.put(new Integer(datePattern.indexOf("时")), "时");
		}

		if (datePattern.indexOf("分") != -1) {
			index.put(new Integer(datePattern.indexOf("分")), "分");
		}

		if (datePattern.indexOf("秒") != -1) {
			index.put(new Integer(datePattern.indexOf("秒")), "秒");
		}

		// 根据项目索引（即各个项目在字符串中不同的顺序）重新构造正确的格式串

		int count = index.size();
		// The same highest-position-first rebuild used when formatting.
		while (true) {
			int max = 0;
			if (count == 0) {
				break;
			} else {
				java.util.Enumeration<Integer> keys = index.keys();
				// 得到最后一项（值最大项）
				while (keys.hasMoreElements()) {
					Object key = keys.nextElement();
					if (((Integer) key).intValue() >= max) {
						max = ((Integer) key).intValue();
					}
				}
				if (max >= 0) {
					// 取出最后一项的值
					Object mapValue = index.get(new Integer(max));
					// 从映射中删除这一项
					index.remove(new Integer(max));
					// 将取出的最后一项拼接到前面，格式项按照正确的顺序逐项拼接
					pattern = mapValue + pattern;
				}
			}
			count--;
		}

		// 目标的日期格式化格式串
		java.text.SimpleDateFormat simpleDatePattern = new java.text.SimpleDateFormat(
				pattern);
		// Non-lenient mode refuses out-of-range fields such as month 13 or 30 February, instead of
		// rolling them over into the next month.
		simpleDatePattern.setLenient(false);

		Date date = new Date();

		try {
			date = simpleDatePattern.parse(dateString);
		} catch (ParseException e) {
			// A ParseException is turned into a format error report through ErrorLogger.
			ErrorLogger.reportFormatError(
					"日期格式转换错误!将dateString转换成时间时出错");
		}
		return date;
	}

	/**
	 * 比较两个年月串<br>
	 * startYearMonth>=endYearMonth 则返回true <br>
	 * startYearMonth<endYearMonth 则返回false
	 * 
	 * @param startYearMonth
	 *            开始时间
	 * @param endYearMonth
	 *            结束时间
	 * @return
	 * @throws com.framework.error.ApiException
	 */
	public static boolean isMonthNotBefore(String startYearMonth,
			String endYearMonth) throws com.framework.error.ApiException {
		// Starts as true, so a start year later than the end year keeps true without the months
		// being compared.
		boolean isNotBefore = true;

		if (null == startYearMonth || startYearMonth.length() != 6) {
			ErrorLogger.reportFormatError("起始时间输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		if (null == endYearMonth || endYearMonth.length() != 6) {
			ErrorLogger.reportFormatError("终止时间输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		// Years and months are compared as numbers, so leading zeros make no difference.
		String startYear = startYearMonth.substring(0, 4);
		String endYear = endYearMonth.substring(0, 4);
		String startMonth = startYearMonth.substring(4, 6);
		String endMonth = endYearMonth.substring(4, 6);

		// Only a start year that is not later can clear the flag. An earlier year gives false, and
		// the same year gives false only for an earlier month, so "202405" against "202405" is
		// true.
		if (Integer.parseInt(startYear) <= Integer.parseInt(endYear)) {
			if (Integer.parseInt(startYear) == Integer.parseInt(endYear)) {
				// 年份相同,还需要再比较月份的大小
				if (Integer.parseInt(startMonth) < Integer.parseInt(endMonth)) {
					isNotBefore = false;
				}
			} else {
				isNotBefore = false;
			}
		}

		return isNotBefore;
	}

	/**
	 * 比较两个年月串<br>
	 * startYearMonth > endYearMonth 则返回true <br>
	 * startYearMonth <= endYearMonth 则返回false
	 * 
	 * @param startYearMonth
	 *            开始时间
	 * @param endYearMonth
	 *            结束时间
	 * @return
	 * @throws com.framework.error.ApiException
	 */
	public static boolean isMonthAfter(String startYearMonth,
			String endYearMonth) throws com.framework.error.ApiException {
		// Same structure as isMonthNotBefore, but equal months give false: "202405" against
		// "202405" is false, and "202406" against "202405" is true.
		boolean isAfter = true;

		if (null == startYearMonth || startYearMonth.length() != 6) {
			ErrorLogger.reportFormatError("起始时间输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		if (null == endYearMonth || endYearMonth.length() != 6) {
			ErrorLogger.reportFormatError("终止时间输入格式错误,请输入形如\"yyyyMM\"的日期格式!");
		}

		String startYear = startYearMonth.substring(0, 4);
		String endYear = endYearMonth.substring(0, 4);
		String startMonth = startYearMonth.substring(4, 6);
		String endMonth = endYearMonth.substring(4, 6);

		if (Integer.parseInt(startYear) <= Integer.parseInt(endYear)) {
			if (Integer.parseInt(startYear) == Integer.parseInt(endYear)) {
				// 年份相同,还需要再比较月份的大小
				if (Integer.parseInt(startMonth) <= Integer.parseInt(endMonth)) {
					isAfter = false;
				}
			} else {
				isAfter = false;
			}
		}

		return isAfter;
	}

	/**
	 * 将月数转化成 x年x个月 的样式<br>
	 * 例12 - 1年<br>
	 * 例15 - 1年3个月<br>
	 * 例0 - 0月
	 * 
	 * @param theCount 月数
	 * @return
	 */
	public static String formatMonthCount(String theCount)
			throws com.framework.error.ApiException {
		String resultString = null;
		String theMonthStr;
		// 检查入参条件及初始化
		if (null == theCount) {
			return null;
		} else if (theCount.equalsIgnoreCase("")) {
			ErrorLogger.reportEmptyParameter("传入参数中的[月数]为空");
		}

		theMonthStr = "";

		// Only the exact string "0" gets "0月". Non-digit text makes Integer.parseInt throw
		// NumberFormatException, and "00" goes through the arithmetic and ends as the empty
		// string.
		if ("0".equals(theCount)) {
			theMonthStr = "0月";
		} else {
			// 总月数
			int intMonthCount = Integer.parseInt(theCount);
			// 年数
			int intYearCount = intMonthCount / 12;
			// 月数
			int intMonthCountTmp = intMonthCount % 12;

			// Each part is added only when it is positive: 12 gives "1年", 15 gives "1年3个月" and 3
			// gives "3个月". A negative count leaves both parts at zero or below and returns "".
			if (intYearCount > 0) {
				theMonthStr = new StringBuilder(String.valueOf(intYearCount))
						.append("年").toString();
			}
			if (intMonthCountTmp > 0) {
				// theMonthStr is "" when there were no whole years, so only the months are
				// written.
				theMonthStr = new StringBuilder(String.valueOf(theMonthStr))
						.append(intMonthCountTmp).append("个月").toString();
			}
		}

		resultString = theMonthStr;

		return resultString;
	}

	/**
	 * 返回指定日期所在月的月号最小值，一般都返回1
	 * 
	 * @param theDate
	 * @return
	 */
	public static int minDayOfMonthChecked(Date theDate)
			throws com.framework.error.ApiException {
		// 检查入参条件及初始化
		if (null == theDate) {
			ErrorLogger.reportEmptyParameter("传入参数中的[时间]为空");
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		// The same result as minDayOfMonth, after a null date has been reported.
		return cal.getActualMinimum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * 返回指定日期所在月的月号最大值，比如2010-4-1返回30
	 * 
	 * @param theDate
	 * @return
	 */
	public static int maxDayOfMonthChecked(Date theDate)
			throws com.framework.error.ApiException {
		// 检查入参条件及初始化
		if (null == theDate) {
			ErrorLogger.reportEmptyParameter("传入参数中的[时间]为空");
		}

		Calendar cal = Calendar.getInstance();
		cal.setTime(theDate);
		// monthsBetween uses this to detect dates on the last day of their month.
		return cal.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	
	/**
	 * 传入出生日期与指定日期，计算指定日期时的年龄
	 * 
	 * @param birthDate
	 * @param theDate
	 * @return
	 * @throws com.framework.error.ApiException 
	 */
	public static double ageAt(java.util.Date birthDate, java.util.Date theDate) throws com.framework.error.ApiException {
		// DD is not an item the rewrite knows, so the pattern becomes "yyyyMM" and theDate is
		// formatted to six digits such as "202403". That sends calculateAge into its year-month
		// branch.
		String yearMonth = DateUtils.formatDate(theDate, "yyyyMMDD");
		return DateUtils.calculateAge(birthDate, yearMonth);
	}

	/**
	 * 计算年龄，参数为[出生日期]和[当前日期]；
	 * 当前日期只支持到[yyyymm]或[yyyymmdd]
	 * 
	 * @param birthDate
	 * @param yearMonth
	 * @return
	 */
	public static double calculateAge(java.util.Date birthDate, String yearMonth)
			throws com.framework.error.ApiException {
		double age = 0;

		// 检查入参条件及初始化
		if (null == birthDate) {
			ErrorLogger.reportEmptyParameter("计算年龄时传入的出生日期为空!");
		}
		if (null == yearMonth || "".equals(yearMonth)) {
			ErrorLogger.reportEmptyParameter("计算年龄时传入的年月为空!");
		}

		// Only lengths 6 and 8 are handled; any other length is reported and age stays 0.
		int ymLength = yearMonth.length();

		if (ymLength == 6) {
			// 年月格式
			java.util.Date zeroDayBirthYearMonth = DateUtils.parseDateWithPattern(
					DateUtils.formatWithPattern(birthDate, "yyyyMM"), "yyyyMM");
			// Both dates are cut down to the first of their month before counting, so the day of
			// birth plays no part. Birth in May 2000 with yearMonth "202403" gives 286 months from
			// monthsBetween and an age of 286 / 12, about 23.83.
			java.util.Date zeroDayCurrentYearMonth = DateUtils.parseDateWithPattern(
					yearMonth, "yyyyMM");

			// 相隔的月数
			int countMonth = DateUtils.monthsBetween(zeroDayBirthYearMonth,
					zeroDayCurrentYearMonth);

			// 实际的年龄
			age = ((double) countMonth) / 12;
		} else if (ymLength == 8) {
			// 年月日格式
			java.util.Date zeroDayBirthYearMonth = DateUtils.parseDateWithPattern(
					DateUtils.formatWithPattern(birthDate, "yyyyMMDD"),
					"yyyyMMDD");
			// In this branch "yyyyMMDD" is also rewritten to "yyyyMM", since DD is not recognised.
			// The birth date is again reduced to its month, and the eight-character yearMonth is
			// parsed with that six-digit pattern.
			java.util.Date zeroDayCurrentYearMonth = DateUtils.parseDateWithPattern(
					yearMonth, "yyyyMMDD");
			int countMonth = DateUtils.monthsBetween(zeroDayBirthYearMonth,
					zeroDayCurrentYearMonth);
			// The age is a count of twelfths of a year and is not rounded.
			age = ((double) countMonth) / 12;
		} else {
			ErrorLogger.reportFormatError("计算年龄时传入的年月应为[yyyymm]或[yyyymmdd]格式!");
		}

		return age;
	}

	/**
	 * 返回指定日期是星期几，周日为1, 周六为7
	 */
	public static int getDayOfWeek(java.util.Date theDate) {
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(theDate);
		// DAY_OF_WEEK runs from SUNDAY = 1 to SATURDAY = 7, whatever day the locale treats as the
		// first of the week.
		return cal.get(Calendar.DAY_OF_WEEK);
	}

	/**
	 * 返回中文的星期几
	 * 
	 * @param theDate
	 * @return
	 */
	public static String getChineseWeekday(java.util.Date theDate) {
		String theWeek = "";

		// 判断周几
		java.util.Calendar cal = java.util.Calendar.getInstance();
		cal.setTime(theDate);
		// 周日为1, 周六为7
		int dd = cal.get(Calendar.DAY_OF_WEEK);

		// Maps 1 (Sunday) to 星期天 and so on through 7 to 星期六.
		if (dd == 1) {
			theWeek = "星期天";
		} else if (dd == 2) {
			theWeek = "星期一";
		} else if (dd == 3) {
			theWeek = "星期二";
		} else if (dd == 4) {
			theWeek = "星期三";
		} else if (dd == 5) {
			theWeek = "星期四";
		} else if (dd == 6) {
			theWeek = "星期五";
		} else if (dd == 7) {
			theWeek = "星期六";
		}
		return theWeek;
	}

	/**
	 * @param args
	 * @throws com.framework.error.ApiException 
	 */
	public static void main(String[] args) throws com.framework.error.ApiException {
		// Runs calculateAge with the current time as the birth date and an eight-digit yearMonth;
		// the result is kept only in a local variable.
		double age = DateUtils.calculateAge(new Date(), "20000101");
	}
	
	// Describes a "yyyy-MM-dd HH:mm:ss" timestamp in Chinese relative to the device clock: within
	// today, as 刚刚, minutes or hours; then as yesterday or the day before; otherwise as month and
	// day.
	@SuppressLint("SimpleDateFormat")
	public static String describeRelativeTime(String originTimeStr) throws ParseException {
		String timeStr = "";
		SimpleDateFormat yyyyMMddHHmmss = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		SimpleDateFormat monthDay = new SimpleDateFormat("MM-dd");
		// Text that does not match "yyyy-MM-dd HH:mm:ss" throws ParseException to the caller, as
		// declared.
		Long time = yyyyMMddHHmmss.parse(originTimeStr).getTime();
		Calendar mCalendar = Calendar.getInstance();
		int nowHour = mCalendar.get(Calendar.HOUR_OF_DAY) * 3600;
		int nowMinute = mCalendar.get(Calendar.MINUTE) * 60;
		// These fields give the seconds since local midnight, at most 86,399, so the int product
		// with 1000 below, 86,399,000, fits. That many milliseconds back from now marks the start
		// of today.
		int nowSecond = mCalendar.get(Calendar.SECOND);
		// 今天已经过去的毫秒数
		long todayMillis = (nowHour + nowMinute + nowSecond) * 1000;
		long timestamp = mCalendar.getTimeInMillis();
		// An elapsed time shorter than the part of today already passed means the origin is today;
		// an origin in the future gives a negative difference and also lands here.
		if (timestamp - time < todayMillis) {
			// time is reused to hold the elapsed seconds.
			time = (timestamp - time) / 1000;
			long hour = time / 3600;
			long minute = time % 3600 / 60;
			// For a future origin, division truncates toward zero, so the result shows as 刚刚
			// either through a negative hour or through a minute value below 11.
			if (hour < 0) {
				timeStr = "刚刚";
			} else if (hour == 0 && minute < 11) {
				timeStr = "刚刚";
			} else if (hour == 0 && minute > 10 && minute <= 59) {
				timeStr = minute + "分钟前";
			} else if (hour != 0) {
				timeStr = hour + "小时前";
			}
		} else if (timestamp - time < todayMillis + 24 * 3600 * 1000) {
			// An elapsed time within one more day than today's passed part falls on yesterday's
			// date: at 09:00, an origin 30 hours earlier is 03:00 yesterday and gives 昨天.
			timeStr = "昨天";
		} else if (timestamp - time < todayMillis + 2 * 24 * 3600 * 1000) {
			// The next 24 hours back are the day before yesterday.
			timeStr = "前天";
		} else {
			// Older times show only the month and day, such as "03-05", without the year.
			timeStr = monthDay.format(yyyyMMddHHmmss.parse(originTimeStr));
		}
		return timeStr;
	}
}
