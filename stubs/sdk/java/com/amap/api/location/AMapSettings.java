// Settings of the AMap stand-ins (not an AMap class): the fix, city, address and places, read from amap.properties on the class path.
package com.amap.api.location;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class AMapSettings {
	private static Properties props;

	public static synchronized String get(String key) {
		if (props == null) {
			props = new Properties();
			InputStream in = AMapSettings.class.getClassLoader().getResourceAsStream("amap.properties");
			if (in != null) {
				try {
					props.load(new InputStreamReader(in, "UTF-8"));
					in.close();
				} catch (IOException e) {
					android.util.Log.e("AMapSettings", "amap.properties", e);
				}
			}
		}
		return props.getProperty(key, "");
	}

	public static double getDouble(String key) {
		String value = get(key);
		return value.length() == 0 ? 0 : Double.parseDouble(value);
	}

	/** 各地点：{名称, 描述, 纬度, 经度} */
	public static List<String[]> places() {
		List<String[]> places = new ArrayList<String[]>();
		for (int i = 1; get("place." + i).length() > 0; i++) {
			places.add(get("place." + i).split("\\|"));
		}
		return places;
	}
}
