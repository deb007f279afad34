// Stand-in for AMap's PoiItem: a place found by a search.
package com.amap.api.services.core;

import com.amap.api.location.AMapSettings;

import java.util.ArrayList;
import java.util.List;

public class PoiItem {
	private final LatLonPoint point;
	private final String title;
	private final String snippet;
	private final String cityCode;

	public PoiItem(LatLonPoint point, String title, String snippet, String cityCode) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
		this.cityCode = cityCode;
	}

	/** 设置文件 amap.properties 中的各地点（不是高德的方法） */
	public static List<PoiItem> places() {
		List<PoiItem> items = new ArrayList<PoiItem>();
		for (String[] p : AMapSettings.places()) {
			// Each place gets the one cityCode setting, while AMap gives each place its own city
			// code.
			items.add(new PoiItem(new LatLonPoint(Double.parseDouble(p[2]), Double.parseDouble(p[3])),
					p[0], p[1], AMapSettings.get("cityCode")));
		}
		return items;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}

	public String getCityCode() {
		return cityCode;
	}
}
