// Stand-in for AMap's AMapLocationClient: the location device; after startLocation it reports the one fix of amap.properties.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private final Runnable report = new Runnable() {
		@Override
		public void run() {
			if (listener != null) {
				AMapLocation fix = new AMapLocation("gps");
				fix.setLatitude(AMapSettings.getDouble("lat"));
				fix.setLongitude(AMapSettings.getDouble("lng"));
				fix.setTime(System.currentTimeMillis());
				fix.setCity(AMapSettings.get("city"));
				fix.setCityCode(AMapSettings.get("cityCode"));
				listener.onLocationChanged(fix);
			}
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	/**
	 * The option is ignored here, whereas AMap's client applies its mode and interval.
	 */
	public void setLocationOption(AMapLocationClientOption option) {
	}

	public void startLocation() {
		handler.removeCallbacks(report);
		handler.post(report);
	}

	public void stopLocation() {
		handler.removeCallbacks(report);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
