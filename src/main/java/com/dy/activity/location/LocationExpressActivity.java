/*
 * Lets the user pick an address on a map and returns it to the caller. Map setup makes this
 * activity the source of the map's location layer, and the first successful fix is handed to the
 * map before the location client is stopped. Each time the map stops moving, the camera target is
 * reverse geocoded and the nearby POIs fill the list, with the first one taken as the chosen
 * place. Tapping a row, or getting an answer from the search page, replaces that choice. Confirm
 * needs some detail text, then sends the address and the stored coordinate strings back with
 * result code 3000.
 */
package com.dy.activity.location;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixvavo.ituobei.R;

import java.util.List;

/**
 * 地图选点与地址填写页面
 */
public class LocationExpressActivity extends com.framework.base.BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, AMapLocationListener,
        AMap.OnCameraChangeListener, LocationSource,
        GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView; // 地图显示
    private AMap aMap; // 地图对象
    private TextView addressView;// 地址显示
    private EditText detailEdit;// 详细地址填写
    private AMapLocationClient locationClient = null;// 定位客户端
    private AMapLocationClientOption clientOption = null;// 定位参数
    /**
     * Replaced on every camera stop, so it always holds the last center that was looked up.
     */
    private LatLonPoint centerPoint = new LatLonPoint(0, 0);// 地图中心点坐标
    /**
     * Null until the first lookup that returns POIs; the adapter reads this field, and it is
     * attached to the list only after the field is set.
     */
    private List<PoiItem> poiItems;// POI信息列表
    private ListView poiList;// 附近POI列表
    private PoiListAdapter poiAdapter = null;// POI列表Adapter
    /**
     * The map supplies this in activate and deactivate clears it; onLocationChanged forwards fixes
     * only while it is set.
     */
    private LocationSource.OnLocationChangedListener locationListener;// 定位监听器
    private GeocodeSearch geocodeSearch;//查询地址的对象
    /**
     * These are kept as text because they are copied straight from extras or row TextViews and go
     * back out as string extras.
     */
    private String longitude;//经度
    private String latitude;//纬度

    @Override
    public void onClick(View v) {
        // One intent serves both cases: launching the search page and carrying the confirm result.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.top_bar_back_lay:
                hideKeyboard();
                finish();
                break;
            case R.id.exp_loca_search://搜索图标
                hideKeyboard();
                intent.setClass(this, LocationExpressTwoActivity.class);
                // onActivityResult checks request code 3301 to pick up the search page's answer.
                startActivityForResult(intent, 3301);
                break;
            case R.id.exp_loca_confirm://确定按钮
                hideKeyboard();
                String detail = detailEdit.getText().toString();
                // Empty detail text stops confirmation with a toast and leaves the page open.
                if (detail.equals("") || detail == null) {
                    showToast(R.string.exp_19);
                    return;
                }
                // The address is the chosen place name, a space, then the typed detail; for
                // example, a place titled "A" with detail "3-201" gives "A 3-201".
                String nowAddress = addressView.getText().toString() + " "
                        + detail;
                // The coordinates go back as strings, as last set by a lookup's first POI, a row
                // click or the search page. They stay null if none of these has happened.
                intent.putExtra("weidu", latitude);
                intent.putExtra("jingdu", longitude);
                intent.putExtra("addressName", nowAddress);
                // The caller receives 3000 as the result code, not RESULT_OK.
                setResult(3000, intent);
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a row tap on the search page sets 3333. Its back button finishes without a result,
        // so nothing changes here. A later map drag runs a new lookup, and that lookup overwrites
        // these values.
        if (requestCode == 3301 && resultCode == 3333) {
            // 目的地地址
            String addressName = data.getStringExtra("addressName");
            addressView.setText(addressName);

            // 地址坐标
            latitude = data.getStringExtra("weidu");
            longitude = data.getStringExtra("jingdu");
        }
    }

    /**
     * Hides the soft keyboard for the whole window, whatever field has focus; called before
     * leaving or confirming.
     */
    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The null check makes setup run once; later calls keep the existing map and its style.
        if (aMap == null) {
            aMap = mapView.getMap();
            initMyLocationStyle();
        }
    }

    /**
     * 初始化地图定位样式
     */
    private void initMyLocationStyle() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        // 定义地图上图标
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory
                .fromResource(R.drawable.gaode_location_point));
        // A fully transparent stroke and fill hide the accuracy circle, so only the custom icon
        // marks the position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.strokeWidth(1.0f);
        aMap.setMyLocationStyle(myLocationStyle);
        // With this activity as the location source, activate and deactivate below are the hooks
        // the map uses to start and stop positioning.
        aMap.setLocationSource(this);// 设置定位资源
        aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        aMap.setMyLocationEnabled(true); // 显示定位层
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17)); // 设置缩放级别
        // Finished camera moves now drive the reverse geocode in onCameraChangeFinish.
        aMap.setOnCameraChangeListener(this);// 对amp添加移动地图事件监听器
    }

    /**
     * Only finished moves matter, so a drag leads to one lookup instead of one per frame.
     */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    /*
     * 实现拖动地图事件监听
     *
     */
    @Override
    public void onCameraChangeFinish(CameraPosition position) {
        LatLng latLng = position.target;
        // The target is parsed from its text form, not read through its getters. The part after
        // the first colon loses its first two characters and its last one, then splits at the
        // comma into latitude and longitude. For example, " (30.5,120.2)" yields "30.5" and
        // "120.2".
        String coordinates = latLng.toString().split(":")[1];
        String[] latlong = coordinates.substring(2, coordinates.length() - 1).split(",");
        // 获得当前中心点经纬度
        String la = latlong[0];
        String lo = latlong[1];
        double lat = Double.valueOf(la);
        double longi = Double.valueOf(lo);
        centerPoint = new LatLonPoint(lat, longi);
        // 查询中心点经纬度信息
        searchAddress(centerPoint);
    }

    /**
     * This page never requests forward geocoding, so this callback has nothing to do.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * 定位监听
     */
    @Override
    public void onLocationChanged(AMapLocation location) {
        // Fixes are dropped when they arrive after deactivate or come with no location.
        if (locationListener != null && location != null) {
            if (location.getErrorCode() == 0) {
                // Stopping on the first good fix gives one position per activation; the client is
                // not started again until activate builds a new one.
                locationClient.stopLocation();
                locationListener.onLocationChanged(location);
            } else {
                // A failed fix only shows its code and message. The client keeps running, so a
                // later success can still arrive.
                showToast("定位失败,"
                        + location.getErrorCode() + ": " + location.getErrorInfo());
            }
        }
    }

    /**
     * 激活定位
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationListener = listener;
        // The client is built only when absent. deactivate sets it to null, so the next activation
        // builds a fresh one.
        if (locationClient == null) {
            locationClient = new AMapLocationClient(this);
            clientOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            clientOption
                    .setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            locationClient.setLocationOption(clientOption);
            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first, so a late fix finds it null and is ignored.
        locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            // onDestroy releases the client, which is why it is then discarded and not reused.
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * 发起逆地理编码查询
     */
    public void searchAddress(LatLonPoint latLonPoint) {
        // Asks for the address and POIs within radius 1500 of the point; the answer arrives
        // asynchronously in onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 1500, null);
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // 1000 is treated as success; any other code is shown to the user, appended to the error
        // text.
        if (rCode == 1000) {
            // A result without a formatted address counts as no result, even if it has POIs.
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                List<PoiItem> pois = result.getRegeocodeAddress().getPois();
                poiAdapter = new PoiListAdapter();
                // The places and the adapter are replaced only when POIs came back, so an empty
                // result leaves the previous list on screen.
                if (pois.size() != 0) {
                    poiItems = pois;
                    poiList.setAdapter(poiAdapter);
                    // 选中第一个Item
                    addressView.setText(poiItems.get(0).getTitle());
                    latitude = String.valueOf(poiItems.get(0).getLatLonPoint().getLatitude());
                    longitude = String.valueOf(poiItems.get(0).getLatLonPoint().getLongitude());
                }
                poiAdapter.notifyDataSetChanged();
            } else {
                showToast(R.string.amap_no_result);
            }
        } else {
            showToast(getString(R.string.amap_error) + rCode);
        }
    }

    /**
     * ListView列表点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The name and coordinates are read back from the row's text views, which getView filled
        // from that row's POI. The highlight stays on the first row.
        String addressName = (String) ((TextView) v.findViewById(R.id.sPoi)).getText();
        latitude = (String) ((TextView) v.findViewById(R.id.sweidu)).getText();
        longitude = (String) ((TextView) v.findViewById(R.id.sjingdu)).getText();

        addressView.setText(addressName);
    }

    /**
     * Draws poiItems as rows. It reads the activity field at each call, so it follows whatever
     * list the last non-empty lookup stored.
     */
    @SuppressLint("InflateParams")
    private class PoiListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return poiItems.size();
        }

        @Override
        public Object getItem(int position) {
            return poiItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            PoiViewHolder holder;
            // Rows are inflated once and then recycled; the holder in the view's tag caches their
            // four text views.
            if (convertView == null) {
                holder = new PoiViewHolder();
                convertView = LayoutInflater.from(LocationExpressActivity.this)
                        .inflate(R.layout.location_source_item, null);
                holder.latitudeView = ((TextView) convertView
                        .findViewById(R.id.sweidu));
                holder.longitudeView = ((TextView) convertView
                        .findViewById(R.id.sjingdu));
                holder.titleView = (TextView) convertView
                        .findViewById(R.id.sPoi);
                holder.snippetView = (TextView) convertView
                        .findViewById(R.id.sRoads);
                convertView.setTag(holder);
            } else {
                holder = (PoiViewHolder) convertView.getTag();
            }

            // The coordinates are written into the row because onItemClick reads them back from
            // there.
            holder.latitudeView.setText(String.valueOf(poiItems.get(position)
                    .getLatLonPoint().getLatitude()));
            holder.longitudeView.setText(String.valueOf(poiItems.get(position)
                    .getLatLonPoint().getLongitude()));
            holder.titleView.setText(poiItems.get(position).getTitle());
            holder.snippetView.setText(poiItems.get(position).getSnippet());

            // 第一个Item高亮
            if (position == 0) {
                holder.titleView.setTextColor(getResources().getColor(
                        R.color.orange));
                holder.snippetView.setTextColor(getResources().getColor(
                        R.color.font_grey_1));
            } else {
                holder.titleView.setTextColor(getResources().getColor(
                        R.color.black));
                holder.snippetView.setTextColor(getResources().getColor(
                        R.color.font_grey_2));
            }
            return convertView;
        }

        class PoiViewHolder {
            TextView latitudeView;// 纬度
            TextView longitudeView;// 经度

            TextView titleView;// 周围详细位置
            TextView snippetView;// 地址描述
        }
    }

    @Override
    public void initData() throws Exception {

    }

    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.location_express_activity);
        ((TextView) findViewById(R.id.currentmenu))
                .setText(R.string.release_address);
        LinearLayout back = (LinearLayout) findViewById(R.id.top_bar_back_lay);
        back.setOnClickListener(this);

        // 目的地地址
        addressView = (TextView) findViewById(R.id.s_address);

        // 搜索图标
        ImageView searchImg = (ImageView) findViewById(R.id.exp_loca_search);
        searchImg.setOnClickListener(this);

        // 详细地址
        detailEdit = (EditText) findViewById(R.id.e_address);

        // 附近POI列表, which onRegeocodeSearched fills
        poiList = (ListView) findViewById(R.id.exp_list_poi_road);
        poiList.setOnItemClickListener(this);

        // 确定
        Button confirmButton = (Button) findViewById(R.id.exp_loca_confirm);
        confirmButton.setOnClickListener(this);

        // 地图
        mapView = (MapView) findViewById(R.id.exp_map);
        // The map is created with a new, empty Bundle, not with any saved state.
        mapView.onCreate(new Bundle());
        // initMap needs mapView, which is assigned just above.
        initMap();
        // The geocoder has to exist before the first camera stop calls searchAddress.
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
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
        // Pausing stops and releases the location client through deactivate.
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
}
