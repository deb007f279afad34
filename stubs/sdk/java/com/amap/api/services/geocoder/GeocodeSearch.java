// Stand-in for AMap's GeocodeSearch: the reverse-geocode server; after the call returns it answers, from the places of
// amap.properties, the address of the place nearest the query's point and the places within the query's radius, ordered by
// their distance from it.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.location.AMapSettings;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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

	/** 两点间的距离（米） */
	private static float distance(LatLonPoint a, LatLonPoint b) {
		float[] metres = new float[1];
		Location.distanceBetween(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude(), metres);
		return metres[0];
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					List<PoiItem> pois = PoiItem.places();
					Collections.sort(pois, new Comparator<PoiItem>() {
						@Override
						public int compare(PoiItem a, PoiItem b) {
							return Float.compare(distance(query.point, a.getLatLonPoint()), distance(query.point, b.getLatLonPoint()));
						}
					});
					PoiItem nearest = pois.get(0);
					// 只回答查询半径内的地点
					while (!pois.isEmpty() && distance(query.point, pois.get(pois.size() - 1).getLatLonPoint()) > query.radius) {
						pois.remove(pois.size() - 1);
					}
					RegeocodeAddress address = new RegeocodeAddress(
							AMapSettings.get("city") + nearest.getSnippet() + nearest.getTitle(), pois);
					// The rCode is always 1000, AMap's success code, and the query's coordinate
					// type is never read, whereas AMap's service uses it to tell GPS points from
					// AMap points.
					listener.onRegeocodeSearched(new RegeocodeResult(address), 1000);
				}
			}
		});
	}
}
