// Stand-in for AMap's 2D MapView: a plain view (a solid map-coloured area) that holds the AMap object.
package com.amap.api.maps2d;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

public class MapView extends View {
	private AMap map;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.rgb(0xE5, 0xE3, 0xDF));
	}

	/**
	 * Empty here, whereas AMap's MapView needs this call to build its map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public AMap getMap() {
		if (map == null) {
			map = new AMap();
		}
		return map;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onDestroy() {
		if (map != null) {
			map.setMyLocationEnabled(false);
		}
	}
}
