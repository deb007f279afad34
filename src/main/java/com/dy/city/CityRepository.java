/*
 * Reads the bundled city list from assets into a fresh list of City objects on each call.
 */
package com.dy.city;

import com.dy.callback.StringProvider;
import com.framework.base.IApp;
import com.framework.error.ErrorLogger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 全部城市，读自应用自带的 assets/cities.txt，每行“名称,拼音,区号”
 */
public class CityRepository {

	private static final String FILE_NAME = "cities.txt";

	/**
	 * 每次返回新的列表，调用者可以排序
	 */
	public static List<StringProvider> getAllCities() {
		List<StringProvider> cities = new ArrayList<StringProvider>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					IApp.getInstance().getAssets().open(FILE_NAME), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				// Fields come as name, pinyin, code, so they are reordered for the City
				// constructor. Lines without exactly three fields, blank ones included, are
				// skipped.
				String[] parts = line.trim().split(",");
				if (parts.length == 3) {
					cities.add(new City(parts[1], parts[0], parts[2]));
				}
			}
			reader.close();
		} catch (IOException e) {
			// A read error is logged, and the cities read so far are returned, possibly none.
			ErrorLogger.log(e);
		}
		return cities;
	}
}
