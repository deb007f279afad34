// Stand-in for AMap's 2D map object: keeps the markers and camera position, runs the location source, reports camera moves.
package com.amap.api.maps2d;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

public class AMap {

	public interface OnCameraChangeListener {
		void onCameraChange(CameraPosition position);

		void onCameraChangeFinish(CameraPosition position);
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final UiSettings uiSettings = new UiSettings();
	private final List<Marker> markers = new ArrayList<Marker>();
	private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10);
	private OnCameraChangeListener cameraListener;
	private LocationSource locationSource;
	private MyLocationStyle myLocationStyle;
	private boolean locating;

	// 定位源报来的位置：地图移到该点
	private final LocationSource.OnLocationChangedListener myLocation = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			moveCamera(new CameraUpdate(new LatLng(location.getLatitude(), location.getLongitude()), Float.NaN));
		}
	};

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/**
	 * The style is only stored; nothing draws a location layer.
	 */
	public void setMyLocationStyle(MyLocationStyle style) {
		this.myLocationStyle = style;
	}

	public void setLocationSource(LocationSource source) {
		this.locationSource = source;
	}

	/** 打开定位层后（调用返回之后）启动定位源；关闭时停止它 */
	public void setMyLocationEnabled(boolean enabled) {
		if (enabled && !locating && locationSource != null) {
			locating = true;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (locating) {
						locationSource.activate(myLocation);
					}
				}
			});
		} else if (!enabled && locating) {
			locating = false;
			locationSource.deactivate();
		}
	}

	public void moveCamera(CameraUpdate update) {
		camera = new CameraPosition(update.target != null ? update.target : camera.target,
				Float.isNaN(update.zoom) ? camera.zoom : update.zoom);
		// 只有设置监听之后的移动才会回调，回调在移动完成后（调用返回之后）
		final OnCameraChangeListener listener = cameraListener;
		final CameraPosition position = camera;
		if (listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onCameraChange(position);
					listener.onCameraChangeFinish(position);
				}
			});
		}
	}

	/**
	 * Moves at once like moveCamera, whereas AMap animates the move over time.
	 */
	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public void setOnCameraChangeListener(OnCameraChangeListener listener) {
		this.cameraListener = listener;
	}

	public CameraPosition getCameraPosition() {
		return camera;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		return marker;
	}

	/**
	 * Returns every marker ever added, whereas AMap returns only those on the current screen.
	 */
	public List<Marker> getMapScreenMarkers() {
		return new ArrayList<Marker>(markers);
	}
}
