// Stand-in for AMap's UiSettings: the map's controls.
package com.amap.api.maps2d;

public class UiSettings {
	private boolean myLocationButtonEnabled;

	public void setMyLocationButtonEnabled(boolean enabled) {
		this.myLocationButtonEnabled = enabled;
	}
}
