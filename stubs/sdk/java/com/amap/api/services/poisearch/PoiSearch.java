// Stand-in for AMap's PoiSearch: the place-search server; it answers the places of amap.properties whose name holds the keyword, after the call returns.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

public class PoiSearch {

	public static class Query {
		private final String keyword;
		private final String category;
		private final String city;
		private int pageSize = 20;
		private int pageNum;
		private boolean cityLimit;

		public Query(String keyword, String category, String city) {
			this.keyword = keyword;
			this.category = category;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		public void setCityLimit(boolean cityLimit) {
			this.cityLimit = cityLimit;
		}
	}

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);

		void onPoiItemSearched(PoiItem item, int rCode);
	}

	private final Query query;
	private OnPoiSearchListener listener;

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				ArrayList<PoiItem> found = new ArrayList<PoiItem>();
				for (PoiItem item : PoiItem.places()) {
					// Only titles are matched: the query's category, city and cityLimit are never
					// read, whereas AMap's search filters by them.
					if (item.getTitle().contains(query.keyword)) {
						found.add(item);
					}
				}
				// 第 pageNum 页（从 0 起），每页 pageSize 条
				int from = Math.min(found.size(), query.pageNum * query.pageSize);
				int to = Math.min(found.size(), from + query.pageSize);
				// The rCode is always 1000, AMap's success code.
				listener.onPoiSearched(new PoiResult(query, new ArrayList<PoiItem>(found.subList(from, to))), 1000);
			}
		});
	}
}
