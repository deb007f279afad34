/*
 * Immutable city record served through StringProvider, with a sort key built from its pinyin.
 */
package com.dy.city;

import com.dy.callback.StringProvider;

import java.util.Locale;

/**
 * 一个城市：拼音、名称和电话区号
 */
public class City implements StringProvider {
	private String pinyin;
	private String name;
	private String code;

	public City(String pinyin, String name, String code) {
		this.pinyin = pinyin;
		this.name = name;
		this.code = code;
	}

	@Override
	public String getPinyin() {
		return pinyin;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getCode() {
		return code;
	}

	/**
	 * 排序用的键：大写拼音
	 */
	public String getSortKey() {
		// Locale.US keeps upper-casing the same whatever the device locale is.
		return pinyin.toUpperCase(Locale.US);
	}
}
