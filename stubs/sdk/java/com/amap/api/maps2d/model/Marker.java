// Stand-in for AMap's Marker: a marker on the map; it has no position until one is set.
package com.amap.api.maps2d.model;

public class Marker {
	private final MarkerOptions options;
	private LatLng position;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}
}
