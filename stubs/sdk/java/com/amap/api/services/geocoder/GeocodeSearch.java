// Stand-in for AMap's GeocodeSearch: the reverse-geocode server; it answers the address and places of amap.properties, after the call returns.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapSettings;
import com.amap.api.services.core.PoiItem;

public class GeocodeSearch {

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	private OnGeocodeSearchListener listener;

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					RegeocodeAddress address = new RegeocodeAddress(AMapSettings.get("address"), PoiItem.places());
					listener.onRegeocodeSearched(new RegeocodeResult(address), 1000);
				}
			}
		});
	}
}
