// Stand-in for AMap's AMapLocationClientOption: the location client's settings (the stand-in has one mode).
package com.amap.api.location;

public class AMapLocationClientOption {

	public enum AMapLocationMode {
		Hight_Accuracy
	}

	private AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;

	public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
		this.mode = mode;
		return this;
	}
}
