/*
 * Lets the user pick an address on a map or by keyword search, then returns it to the calling
 * screen as result code 2001 with extras weidu, jingdu, cityCode and addressName. The map calls
 * activate and deactivate to drive a single location client. That client's first good fix centres
 * the blue dot and stores the city code. Each time the camera stops, the centre is
 * reverse-geocoded into nearby POIs for the road list. Typing in the keyword box starts a POI
 * search whose results fill a second list, and tapping a row in either list finishes the activity.
 */
package com.dy.activity.location;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.framework.base.BaseActivity;
import com.framework.base.IApp;
import com.ixvavo.ituobei.R;

import java.util.List;

public class LocationSourceActivity extends BaseActivity implements TextWatcher,
		AdapterView.OnItemClickListener, AMapLocationListener,
		AMap.OnCameraChangeListener, LocationSource,
		GeocodeSearch.OnGeocodeSearchListener, PoiSearch.OnPoiSearchListener {
	private AMap aMap;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener locationChangedListener;
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	private GeocodeSearch geocodeSearch;
	/**
	 * Centre of the map after the last camera move; the reverse-geocode lookup runs on this point.
	 */
	private LatLonPoint centerPoint=new LatLonPoint(0, 0);
	private RoadAdapter roadAdapter = null;
	/**
	 * Nearby POIs from the last reverse-geocode that returned any; RoadAdapter reads this list on
	 * every call.
	 */
	private List<PoiItem> regeocodePois;
	private ListView roadListView;
	/**
	 * POIs from the newest keyword search; PoiAdapter reads this list on every call.
	 */
	List<PoiItem> searchPois;
	PoiAdapter poiAdapter = null;
	/**
	 * Overwritten by PoiAdapter.getView with the point of the row it last bound.
	 */
	LatLonPoint currentPoint = new LatLonPoint(0.0, 0.0);
	private String latitude;// 纬度
	private String longitude;// 经度
	/**
	 * Set only by a successful location fix, and sent with any road-list pick, so it stays null
	 * until the first fix arrives.
	 */
	private String cityCode;// 城市编码

	private EditText keywordEdit;
	private ListView keyPoiListView;
	private PoiSearch.Query poiQuery;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索

	@Override
	public void initViews() throws Exception {
		setContentView(R.layout.location_source_activity);
		((TextView) findViewById(R.id.currentmenu)).setText(R.string.release_address);
		findViewById(R.id.top_bar_back_lay).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				LocationSourceActivity.this.finish();
			}
		});
		mapView = (MapView) findViewById(R.id.map);
		// The map view gets an empty bundle, so state saved in onSaveInstanceState is not passed
		// back to the map here.
		mapView.onCreate(new Bundle());
		initMap();
		geocodeSearch = new GeocodeSearch(this);
		// Must be set before the first camera stop, because onCameraChangeFinish calls
		// reverseGeocode, which uses this object.
		geocodeSearch.setOnGeocodeSearchListener(this);
		// The road list is looked up and wired before any reverse-geocode result can arrive.
		roadListView = (ListView) findViewById(R.id.list_poi_road);
		roadListView.setOnItemClickListener(this);

		keywordEdit = (EditText) findViewById(R.id.poikeyWord);
		keyPoiListView = (ListView) findViewById(R.id.keypoiList);// 关键字检索得到的listview
		keywordEdit.addTextChangedListener(this);
		keyPoiListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				TextView keyPoi = (TextView) view.findViewById(R.id.keyPoi);
				String poiName = (String) keyPoi.getText();
				TextView keycityCode = (TextView) view.findViewById(R.id.keycityCode);
				String cityCode = (String) keycityCode.getText();
				TextView keyPoiweidu = (TextView) view.findViewById(R.id.keyWeidu);
				String weidu = (String) keyPoiweidu.getText();
				TextView keyjingdu = (TextView) view.findViewById(R.id.keyJingdu);
				String jingdu = (String) keyjingdu.getText();
				Intent intent = new Intent();
				intent.putExtra("weidu", weidu);
				intent.putExtra("jingdu", jingdu);
				intent.putExtra("cityCode", cityCode);
				intent.putExtra("addressName", poiName);
				setResult(2001, intent);
				finish();
			}
		});

	}

	private void initMap() {
		// Guards against configuring the same map twice if this is called again.
		if (aMap == null) {
			aMap = mapView.getMap();
			configureMap();
		}
	}

	private void configureMap() {
		MyLocationStyle myLocationStyle = new MyLocationStyle();
		myLocationStyle.myLocationIcon(BitmapDescriptorFactory
				.fromResource(R.drawable.gaode_location_point));// 设置小蓝点的图标

		// Fully transparent stroke and fill hide the accuracy circle, so only the custom icon
		// marks the position.
		myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
		myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色

		myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
		aMap.setMyLocationStyle(myLocationStyle);
		// Registering this activity as the location source makes the map call activate and
		// deactivate.
		aMap.setLocationSource(LocationSourceActivity.this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
		aMap.moveCamera(CameraUpdateFactory.zoomTo(17));
		aMap.setOnCameraChangeListener(this);
	}

	/**
	 * 激活定位
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		locationChangedListener = listener;
		// A client is built only when none exists, and deactivate nulls it, so a later activate
		// starts a new one.
		if (locationClient == null) {
			locationClient = new AMapLocationClient(this);
			locationOption = new AMapLocationClientOption();
			// 设置定位监听
			locationClient.setLocationListener( LocationSourceActivity.this);
			// 设置为高精度定位模式
			locationOption
					.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);

			// 设置定位参数
			locationClient.setLocationOption(locationOption);
			locationClient.startLocation();
		}
	}

	/**
	 * 停止定位
	 */
	@Override
	public void deactivate() {
		// onPause calls this too, so location updates stop whenever the activity leaves the
		// foreground.
		locationChangedListener = null;
		if (locationClient != null) {
			locationClient.stopLocation();
			locationClient.onDestroy();
		}
		locationClient = null;
	}

	/**
	 * 地图位置改变时
	 */
	@Override
	public void onCameraChange(CameraPosition position) {
	}

	/**
	 * 停止移动地图时
	 */
	@Override
	public void onCameraChangeFinish(CameraPosition position) {
		LatLng target = position.target;
		// 从LatLng的字符串形式中截取纬度和经度
		String coordinates = target.toString().split(":")[1];
		String latlong[] = coordinates.substring(2, coordinates.length() - 1).split(",");
		latitude = latlong[0];
		longitude = latlong[1];
		// These overwrite the strings set by the last location fix, so latitude and longitude
		// follow the map centre from then on.
		double lat = Double.valueOf(latitude);
		double lng = Double.valueOf(longitude);
		centerPoint = new LatLonPoint(lat, lng);
		reverseGeocode(centerPoint);
	}

	/**
	 * 定位回调函数
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// Fixes that arrive after deactivate has cleared the listener are ignored.
		if (locationChangedListener != null && amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				// Stopping after the first good fix means the blue dot is placed once and does not
				// follow later movement.
				locationClient.stopLocation();// 停止定位
				latitude = String.valueOf(amapLocation.getLatitude());
				longitude = String.valueOf(amapLocation.getLongitude());
				cityCode = amapLocation.getCityCode();
				locationChangedListener.onLocationChanged(amapLocation);
			} else {
				String errText = "定位失败," + amapLocation.getErrorCode()
						+ ": " + amapLocation.getErrorInfo();
				showToast(errText);
			}
		}
	}

	/**
	 * 逆编码
	 * 
	 * @param latLonPoint
	 */
	public void reverseGeocode(LatLonPoint latLonPoint) {
		// Asks for addresses and POIs within 1500 of the point. The answer comes back
		// asynchronously in onRegeocodeSearched.
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1500, null);
		geocodeSearch.getFromLocationAsyn(query);
	}

	/**
	 * 逆编码回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// 1000 is handled as success. Any other code is appended to the error text and shown in a
		// toast.
		if (rCode == 1000) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				List<PoiItem> pois = result.getRegeocodeAddress().getPois();
				// A new adapter is built each time, but it reaches the list only in the branch
				// below.
				roadAdapter = new RoadAdapter();
				// The POIs and the adapter are replaced only when there are POIs. With none, the list
				// keeps its current POIs and adapter.
				if (pois.size() != 0) {
					regeocodePois = pois;
					roadListView.setAdapter(roadAdapter);
				}
				roadAdapter.notifyDataSetChanged();
			} else {
				showToast(R.string.amap_no_result);
			}
		} else {
			showToast(getString(R.string.amap_error) + rCode);
		}
	}

	/**
	 * Binds regeocodePois to the road list. The views are tagged with latitude and longitude so
	 * onItemClick can read the pick back from them.
	 */
	private class RoadAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return regeocodePois.size();
		}

		@Override
		public Object getItem(int position) {
			return regeocodePois.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class RoadViewHolder {
			TextView titleView;
			TextView snippetView;
			TextView latView;
			TextView lngView;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RoadViewHolder holder = null;
			// Recycled rows reuse the holder stored in their tag instead of looking up the views
			// again.
			if (convertView == null) {
				holder = new RoadViewHolder();
				convertView = LayoutInflater.from(LocationSourceActivity.this).inflate(R.layout.location_source_item,null);
				holder.latView = (TextView) convertView.findViewById(R.id.sweidu);
				holder.lngView = (TextView) convertView.findViewById(R.id.sjingdu);
				holder.titleView = (TextView) convertView.findViewById(R.id.sPoi);
				holder.snippetView = (TextView) convertView.findViewById(R.id.sRoads);
				convertView.setTag(holder);
			} else {
				holder = (RoadViewHolder) convertView.getTag();
			}
			holder.latView.setText(String.valueOf(regeocodePois.get(position).getLatLonPoint().getLatitude()));
			holder.lngView.setText(String.valueOf(regeocodePois.get(position).getLatLonPoint().getLongitude()));
			holder.titleView.setText(regeocodePois.get(position).getTitle());
			holder.snippetView.setText(regeocodePois.get(position).getSnippet());
			// The first POI is drawn in orange as the highlighted choice, and the other rows use
			// black and grey. Both branches set colours because a recycled row may carry the other
			// style.
			if (position == 0) {
				holder.titleView.setTextColor(getResources().getColor(R.color.orange));
				holder.snippetView.setTextColor(getResources().getColor(R.color.font_grey_1));
			} else {
				holder.titleView.setTextColor(getResources().getColor(R.color.black));
				holder.snippetView.setTextColor(getResources().getColor(R.color.font_grey_2));
			}
			return convertView;
		}

	}

	/**
	 * 点击ListView的item进行回调
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		TextView sPoiName = (TextView) view.findViewById(R.id.sPoi);
		// Name, latitude and longitude come from the tapped row's text, while the city code comes
		// from the last location fix, not from the POI.
		String poiName = (String) sPoiName.getText();
		TextView sPoiweidu = (TextView) view.findViewById(R.id.sweidu);
		String weidu = (String) sPoiweidu.getText();
		TextView sPoijingdu = (TextView) view.findViewById(R.id.sjingdu);
		String jingdu = (String) sPoijingdu.getText();
		Intent intent = new Intent();
		intent.putExtra("weidu", weidu);
		intent.putExtra("jingdu", jingdu);
		intent.putExtra("cityCode", cityCode);
		intent.putExtra("addressName", poiName);
		setResult(2001, intent);
		finish();
	}

	@Override
	public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops and destroys the location client so it does not run while the activity is paused.
		deactivate();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = s.toString().trim();
		// Whitespace-only input counts as empty, so it hides the keyword list and starts no
		// search.
		if (newText.equals("")) {
			keyPoiListView.setVisibility(View.GONE);
		} else {
			// Each text change starts a new search and replaces poiQuery, so results from older
			// keystrokes are dropped in onPoiSearched.
			searchPoi(newText);
			keyPoiListView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	/**
	 * 开始进行poi搜索
	 */
	private void searchPoi(String name) {
		// The search area comes from the app-wide current location code, not from this activity's
		// cityCode field.
		String cityCode = IApp.getInstance().getNowLocaCode();
		poiQuery = new PoiSearch.Query(name, "", cityCode);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		poiQuery.setPageSize(20);// 设置每页最多返回多少条poiitem
		poiQuery.setPageNum(0);// 设置查第一页
		// With the city limit off, results are not restricted to that city.
		poiQuery.setCityLimit(false);
		poiSearch = new PoiSearch(this, poiQuery);
		poiSearch.searchPOIAsyn();// 异步搜索
		poiSearch.setOnPoiSearchListener(this);
	}

	/**
	 * Binds searchPois to the keyword list. The city code and coordinates are written into the row
	 * views so the click handler in initViews can read them back.
	 */
	private class PoiAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return searchPois.size();
		}

		@Override
		public Object getItem(int position) {
			return searchPois.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		class PoiViewHolder {
			TextView titleView;
			TextView latView;
			TextView lngView;
			TextView cityCodeView;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PoiViewHolder holder = null;
			if (convertView == null) {
				holder = new PoiViewHolder();
				convertView = LayoutInflater.from(LocationSourceActivity.this).inflate(R.layout.ls_item2,null);
				holder.titleView = (TextView) convertView.findViewById(R.id.keyPoi);
				holder.cityCodeView = (TextView) convertView.findViewById(R.id.keycityCode);
				holder.latView = (TextView) convertView.findViewById(R.id.keyWeidu);
				holder.lngView = (TextView) convertView.findViewById(R.id.keyJingdu);
				convertView.setTag(holder);
			} else {
				holder = (PoiViewHolder) convertView.getTag();
			}
			holder.titleView.setText(searchPois.get(position).getTitle());
			holder.cityCodeView.setText(searchPois.get(position).getCityCode());
			// Unlike RoadAdapter, only the title colour changes; the first row is orange and the
			// rest are grey.
			if (position == 0) {
				holder.titleView.setTextColor(getResources().getColor(
						R.color.orange));
			} else {
				holder.titleView.setTextColor(getResources().getColor(
						R.color.font_grey_1));
			}
			currentPoint = searchPois.get(position).getLatLonPoint();// 获取经纬度
			// The point's string form is split on the comma: the first piece is shown as latitude
			// and the second as longitude.
			String latlon[] = currentPoint.toString().split(",");
			String lat = latlon[0];// 获取纬度
			String lng = latlon[1];// 获取经度
			holder.latView.setText(lat);
			holder.lngView.setText(lng);
			return convertView;
		}
	}

	public void onPoiSearched(PoiResult result, int rCode) {
		if (rCode == 1000) {
			// A fresh adapter is made for every successful callback, but only a result for the
			// current query attaches it.
			poiAdapter = new PoiAdapter();
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Results for a query that a newer keystroke has replaced leave the list and
				// searchPois unchanged.
				if (result.getQuery().equals(poiQuery)) {// 是否是同一条
					searchPois = result.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					keyPoiListView.setAdapter(poiAdapter);
				}
			} else {
				// A missing result or query clears the keyword list by removing its adapter.
				keyPoiListView.setAdapter(null);
			}
			poiAdapter.notifyDataSetChanged();
		} else {
			// Any code other than 1000 shows this error toast and leaves the list as it was.
			showToast("搜索出错，错误代码：" + String.valueOf(rCode));
		}
	}

	@Override
	public void onPoiItemSearched(PoiItem arg0, int arg1) {
	}
}
