// Stand-in for AMap's MarkerOptions: how a new marker looks.
package com.amap.api.maps2d.model;

public class MarkerOptions {
	float anchorU;
	float anchorV;
	BitmapDescriptor icon;

	public MarkerOptions anchor(float u, float v) {
		this.anchorU = u;
		this.anchorV = v;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}
}
