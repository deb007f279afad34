/*
 * Converts between DataObject trees and JSON text with org.json, recursing through nested objects
 * and arrays; any JSONException becomes an ApiException with code -1000.
 */
package com.framework.utils;

import com.framework.error.ApiException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

/**
 * DataObject与JSON字串互转: JSON对象对应DataObject, JSON数组对应DataArray
 */
public class JsonUtils {

	public static String toJson(DataObject data) throws ApiException {
		try {
			return toJsonObject(data).toString();
		} catch (JSONException e) {
			throw new ApiException(-1000, e.getMessage());
		}
	}

	public static DataObject fromJson(String json) throws ApiException {
		try {
			return toDataObject(new JSONObject(json));
		} catch (JSONException e) {
			throw new ApiException(-1000, e.getMessage());
		}
	}

	private static JSONObject toJsonObject(DataObject data) throws JSONException {
		JSONObject obj = new JSONObject();
		for (Map.Entry<String, Object> entry : data.entrySet()) {
			obj.put(entry.getKey(), toJsonValue(entry.getValue()));
		}
		return obj;
	}

	private static Object toJsonValue(Object value) throws JSONException {
		if (value instanceof DataObject) {
			return toJsonObject((DataObject) value);
		}
		if (value instanceof DataArray) {
			DataArray array = (DataArray) value;
			JSONArray json = new JSONArray();
			for (int i = 0; i < array.size(); i++) {
				// Every row is written as a JSON object, so a DataArray always becomes an array of
				// objects.
				json.put(toJsonObject(array.get(i)));
			}
			return json;
		}
		// A null value is written as JSON null so its key is kept; other values are handed to
		// org.json as they are.
		return value == null ? JSONObject.NULL : value;
	}

	private static DataObject toDataObject(JSONObject obj) throws JSONException {
		DataObject data = new DataObject();
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			Object value = obj.get(key);
			if (value instanceof JSONObject) {
				value = toDataObject((JSONObject) value);
			} else if (value instanceof JSONArray) {
				JSONArray json = (JSONArray) value;
				DataArray array = new DataArray();
				for (int i = 0; i < json.length(); i++) {
					// getJSONObject throws for array elements that are not objects, as in [1,2],
					// and fromJson reports that with code -1000.
					array.add(toDataObject(json.getJSONObject(i)));
				}
				value = array;
			} else if (value == JSONObject.NULL) {
				// JSON null is stored as "", so a round trip turns a null value into an empty
				// string.
				value = "";
			}
			data.put(key, value);
		}
		return data;
	}
}
