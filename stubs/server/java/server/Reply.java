// Part of the backend replacement: reply building (every scalar as a string, vds always present).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class Reply {
	public static final int PAGE_SIZE = 10;

	/** Thrown by a handler to answer flag "0" with its msg. */
	public static class Failure extends RuntimeException {
		public Failure(String msg) {
			super(msg);
		}
	}

	public static JSONObject ok() {
		JSONObject reply = new JSONObject();
		try {
			reply.put("flag", "1").put("msg", "").put("vds", new JSONArray());
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return reply;
	}

	public static JSONObject fail(String msg) {
		JSONObject reply = ok();
		set(reply, "flag", "0");
		set(reply, "msg", msg);
		return reply;
	}

	public static Failure failure(String msg) {
		return new Failure(msg);
	}

	/** Sets one field as a string. */
	public static JSONObject set(JSONObject obj, String key, Object value) {
		try {
			obj.put(key, value instanceof JSONArray || value instanceof JSONObject ? value : text(value));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return obj;
	}

	/** A row of key/value pairs, all values as strings. */
	public static JSONObject row(Object... pairs) {
		JSONObject row = new JSONObject();
		for (int i = 0; i < pairs.length; i += 2) {
			set(row, (String) pairs[i], pairs[i + 1]);
		}
		return row;
	}

	/** ok() with vds holding the given rows. */
	public static JSONObject rows(List<JSONObject> rows) {
		JSONObject reply = ok();
		JSONArray vds = new JSONArray();
		for (JSONObject row : rows) {
			vds.put(row);
		}
		return set(reply, "vds", vds);
	}

	/** ok() with vds holding page `page` (1-based) of the rows; past the end it is empty. */
	public static JSONObject page(List<JSONObject> rows, int page) {
		int from = Math.min(rows.size(), (page - 1) * PAGE_SIZE);
		return rows(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
	}

	static String text(Object value) {
		if (value instanceof Double || value instanceof Float) {
			double d = ((Number) value).doubleValue();
			if (d == Math.rint(d)) {
				return String.valueOf((long) d);
			}
			return String.format(java.util.Locale.US, "%.2f", d);
		}
		return value == null ? "" : value.toString();
	}
}
