/*
 * Shows one given coordinate on a map and tells the user the address there. initData parses the
 * latitude and longitude extras, sets up the map with a marker that has no position yet, and
 * starts a reverse geocode behind a spinner dialog. When the reply succeeds, the camera zooms to
 * the point, the marker moves there, and the address plus a suffix appears in a long toast;
 * otherwise an error toast is shown. The map view is driven through the activity's lifecycle
 * callbacks.
 */
package com.dy.activity.location;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.framework.base.BaseActivity;
import com.ixvavo.ituobei.R;

/**
 * 目标业务显示地图
 */
public class LocationShowActivity extends BaseActivity implements
        GeocodeSearch.OnGeocodeSearchListener {

    private MapView mapView;// 地图对象
    private AMap aMap; // 地图控制器
    private GeocodeSearch geocodeSearch;//查询地址的
    /**
     * Set once from the intent; the geocode callback reuses it for both the camera and the marker.
     */
    private LatLonPoint point;// 定位点经纬度
    private String address;
    private Marker marker;
    private ProgressDialog progressDialog = null;

    @Override
    public void initViews() throws Exception {
        setContentView(R.layout.location_business_activity);
        ((TextView) findViewById(R.id.currentmenu)).setText(R.string.business);
        LinearLayout back = (LinearLayout) findViewById(R.id.top_bar_back_lay);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mapView = (MapView) findViewById(R.id.map_business);
        // mapView must be created here before initData, which builds the map from it.
        mapView.onCreate(savedState);
    }

    @Override
    public void initData() throws Exception {
        Intent intent = getIntent();
        String latitude = intent.getStringExtra("weidu");// 纬度
        String longitude = intent.getStringExtra("jingdu");// 经度
        // parseDouble throws on a missing or non-numeric extra, so callers must send both values
        // as number strings, such as "30.25".
        double lat = Double.parseDouble(latitude);
        double longi = Double.parseDouble(longitude);
        point = new LatLonPoint(lat, longi);
        initMap();
    }

    /**
     * 初始化地图
     */
    private void initMap() {
        // The map and marker are made only once; the marker has no position until a successful
        // reply sets it.
        if (aMap == null) {
            aMap = mapView.getMap();
            MarkerOptions markOptions = new MarkerOptions();
            markOptions.anchor(0.5f, 0.5f).icon(
                    BitmapDescriptorFactory.defaultMarker(0));
            marker = aMap.addMarker(markOptions);
        }
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(this);
        // The dialog is created before searchAddress, which shows it.
        progressDialog = new ProgressDialog(this);
        searchAddress(point);
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
    }

    /**
     * 搜索地址
     */
    public void searchAddress(LatLonPoint latLonPoint) {
        showProgress();
        // Looks up the address within radius 200 of the point; the reply arrives in
        // onRegeocodeSearched.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
                "autonavi");
        geocodeSearch.getFromLocationAsyn(query);
    }

    /**
     * 逆地理编码回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // The dialog is closed first, so it goes away on every outcome.
        hideProgress();
        if (rCode == 1000) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The formatted address gets the suffix "附近" before it is shown.
                address = result.getRegeocodeAddress().getFormatAddress()
                        + "附近";
                // The camera and marker move only on success; after a failure the map keeps its
                // default view.
                aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        toLatLng(point), 17));
                marker.setPosition(toLatLng(point));
                showLongToast(address);
            } else {
                showToast(R.string.amap_no_result);
            }
        } else {
            showToast(getString(R.string.amap_error) + rCode);
        }
    }

    /**
     * 经纬度转换
     */
    public static LatLng toLatLng(LatLonPoint point) {
        // Converts the search library's point type into the map library's type, keeping latitude
        // and longitude.
        return new LatLng(point.getLatitude(), point.getLongitude());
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
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // A dialog still showing would leak its window.
        hideProgress();
        super.onDestroy();
        mapView.onDestroy();
    }

    public void showProgress() {
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setIndeterminate(false);
        // Cancelable, so the back key can close the dialog; the search keeps running and its reply
        // still updates the map.
        progressDialog.setCancelable(true);
        progressDialog.setMessage("正在获取地址");
        progressDialog.show();
    }

    public void hideProgress() {
        // The null check covers onDestroy running before initData created the dialog.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

}
