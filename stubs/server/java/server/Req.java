// Part of the backend replacement: lenient access to one request's fields (numbers or strings alike).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

public class Req {
	final JSONObject json;

	Req(JSONObject json) {
		this.json = json;
	}

	public String str(String key) {
		Object value = json.opt(key);
		if (value instanceof Number && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())) {
			return String.valueOf(((Number) value).longValue());
		}
		return value == null || value == JSONObject.NULL ? "" : value.toString();
	}

	public double num(String key) {
		try {
			return Double.parseDouble(str(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public int page() {
		return Math.max(1, (int) num("page"));
	}

	public JSONArray array(String key) {
		JSONArray array = json.optJSONArray(key);
		return array == null ? new JSONArray() : array;
	}

	/** The caller's identity: the logged-in member that RequestManager sends with every call. */
	public String caller() {
		return str("_MemberID");
	}
}
