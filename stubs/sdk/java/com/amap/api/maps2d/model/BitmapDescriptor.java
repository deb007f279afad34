// Stand-in for AMap's BitmapDescriptor: an icon for the map (a drawable resource, or the default marker's hue).
package com.amap.api.maps2d.model;

public class BitmapDescriptor {
	final int resourceId;
	final float hue;

	BitmapDescriptor(int resourceId, float hue) {
		this.resourceId = resourceId;
		this.hue = hue;
	}
}
