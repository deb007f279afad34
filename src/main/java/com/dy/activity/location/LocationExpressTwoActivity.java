/*
 * Keyword search page for places, opened by the map picker for a result. Each text change starts a
 * new asynchronous POI search, and its query becomes the current one; a reply is shown only if its
 * query equals that current one. Tapping a row returns its title and coordinate text with result
 * code 3333 and closes the page.
 */
package com.dy.activity.location;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;

import java.util.List;

public class LocationExpressTwoActivity extends
        com.framework.base.BaseActivity implements TextWatcher,
        PoiSearch.OnPoiSearchListener {

	private ListView resultList;// 搜索结果列表
	private EditText keyWordEdit;// 搜索关键字输入框
	List<PoiItem> pois;// 查询结果列表
	KeyPoiAdapter adapter = null;// 搜索结果适配器
	/**
	 * Holds the point of the row drawn most recently; only getView writes it.
	 */
	LatLonPoint lastPoint = new LatLonPoint(0, 0);// 最近显示条目的经纬度

	private PoiSearch poiSearch;
	private PoiSearch.Query poiQuery;

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.location_express_two_activity);
		((TextView) findViewById(R.id.currentmenu))
				.setText(R.string.release_address);
		LinearLayout back = (LinearLayout) findViewById(R.id.top_bar_back_lay);
		// Back finishes without setting a result, so the caller treats it as cancelled.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		keyWordEdit = (EditText) findViewById(R.id.poikeyWord);
		resultList = (ListView) findViewById(R.id.keypoiList);
		keyWordEdit.addTextChangedListener(this);

		resultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				// The title and coordinates come from the row's text views as getView wrote them.
				String addressName = (String) ((TextView) v.findViewById(R.id.keyPoi))
						.getText();
				String latitude = (String) ((TextView) v.findViewById(R.id.keyWeidu))
						.getText();
				String longitude = (String) ((TextView) v.findViewById(R.id.keyJingdu))
						.getText();
				Intent intent = new Intent();
				intent.putExtra("weidu", latitude);
				intent.putExtra("jingdu", longitude);
				intent.putExtra("addressName", addressName);
				// The map picker's onActivityResult expects 3333 together with request 3301.
				setResult(3333, intent);
				finish();
			}

		});
	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The text is trimmed, so whitespace-only input counts as empty and hides the list without
		// searching.
		String newText = s.toString().trim();
		// 判断是否输入字符
		if (newText.equals("")) {
			resultList.setVisibility(View.GONE);
		} else {
			// Every change searches again; typing three letters sends three queries.
			searchPoi(newText);
			resultList.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 搜索地点
	 */
	private void searchPoi(String keyWord) {
		// The city code comes from app-wide state. With the city limit off, results may come from
		// outside that city.
		String cityCode = IApp.getInstance().getNowLocaCode();
		poiQuery = new PoiSearch.Query(keyWord, "", cityCode);
		// 设置查询分页大小
		poiQuery.setPageSize(20);
		// 设置查询第几页
		poiQuery.setPageNum(0);
		poiQuery.setCityLimit(false);
		// Each keyword gets a new PoiSearch. poiQuery is replaced so that onPoiSearched can tell
		// older replies apart.
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.searchPOIAsyn();
		poiSearch.setOnPoiSearchListener(this);
	}

	@Override
	public void onPoiItemSearched(PoiItem item, int rCode) {

	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 1000) {
			adapter = new KeyPoiAdapter();
			if (result != null && result.getQuery() != null) {
				// A reply to any query other than the current one is skipped, and the list stays
				// as it is.
				if (result.getQuery().equals(poiQuery)) {
					pois = result.getPois();
					resultList.setAdapter(adapter);
				}
			} else {
				// A reply with no result or no query clears the list.
				resultList.setAdapter(null);
			}
			adapter.notifyDataSetChanged();

		} else {
			showToast("搜索出错，错误代码：" + String.valueOf(rCode));
		}
	}

	@SuppressLint("InflateParams")
	private class KeyPoiAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// pois is set before this adapter is attached, so the list reads it only after a
			// matching reply.
			return pois.size();
		}

		@Override
		public Object getItem(int position) {
			return pois.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			KeyPoiViewHolder holder;
			if (convertView == null) {
				holder = new KeyPoiViewHolder();
				convertView = LayoutInflater.from(
						LocationExpressTwoActivity.this).inflate(
						R.layout.ls_item2, null);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.keyPoi);
				holder.latitudeView = (TextView) convertView
						.findViewById(R.id.keyWeidu);
				holder.longitudeView = (TextView) convertView
						.findViewById(R.id.keyJingdu);
				convertView.setTag(holder);
			} else {
				holder = (KeyPoiViewHolder) convertView.getTag();
			}
			holder.titleView.setText(pois.get(position).getTitle());

			// Both branches set the color because recycled rows may carry the first row's orange.
			if (position == 0) {
				holder.titleView.setTextColor(getResources().getColor(
						R.color.orange));
			} else {
				holder.titleView.setTextColor(getResources().getColor(
						R.color.font_grey_1));
			}

			lastPoint = pois.get(position).getLatLonPoint();
			// The latitude and longitude texts are the first two comma-separated parts of the
			// point's string form. The row click handler reads them back from these views.
			String[] latlong = lastPoint.toString().split(",");
			String la = latlong[0];
			String lo = latlong[1];
			holder.latitudeView.setText(la);
			holder.longitudeView.setText(lo);
			return convertView;
		}

		class KeyPoiViewHolder {
			TextView titleView;
			TextView latitudeView;
			TextView longitudeView;
		}
	}

}
