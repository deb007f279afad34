// Stand-in for AMap's AMapLocation: a location fix with its city and city code.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
	private String city;
	private String cityCode;

	public AMapLocation(String provider) {
		super(provider);
	}

	void setCity(String city) {
		this.city = city;
	}

	void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	/** 0 表示定位成功 */
	public int getErrorCode() {
		// Always 0 here, whereas AMap gives a nonzero code for a failed fix.
		return 0;
	}

	public String getErrorInfo() {
		return "success";
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}
}
