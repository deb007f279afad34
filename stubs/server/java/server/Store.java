// Part of the backend replacement: the in-memory data, seeded from seed/*.json on the class path.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Store {
	/** Tables of rows; each row keeps its fields as strings. */
	public final Map<String, List<JSONObject>> tables = new HashMap<String, List<JSONObject>>();
	/** The app's own stored state (e.g. "locked"), and settings such as the version record. */
	public JSONObject app = new JSONObject();
	/** Not reset by load: ids keep counting, as a database sequence does, so they stay unique beside the IM server's accounts. */
	private int nextId = 1000;

	Store() throws Exception {
		load();
	}

	/** Loads every seed/*.json file on the class path: each holds tables of rows (and optionally "app"). */
	synchronized void load() throws Exception {
		tables.clear();
		images.clear();
		fixedNow = null;
		app = new JSONObject();
		File[] files = new File(Store.class.getResource("/seed").toURI()).listFiles();
		Arrays.sort(files);
		for (File file : files) {
			JSONObject seed = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
			Iterator<String> names = seed.keys();
			while (names.hasNext()) {
				String name = names.next();
				JSONArray rows = seed.optJSONArray(name);
				for (int i = 0; rows != null && i < rows.length(); i++) {
					table(name).add(rows.getJSONObject(i));
				}
				if (seed.optJSONObject(name) != null) {
					app = seed.getJSONObject(name);
				}
			}
		}
	}

	public List<JSONObject> table(String name) {
		List<JSONObject> rows = tables.get(name);
		if (rows == null) {
			rows = new ArrayList<JSONObject>();
			tables.put(name, rows);
		}
		return rows;
	}

	/** The first row whose field equals the value, or null. */
	public JSONObject find(String table, String key, String value) {
		for (JSONObject row : table(table)) {
			if (row.optString(key).equals(value)) {
				return row;
			}
		}
		return null;
	}

	/** Like find, but a missing row answers flag "0" with the message. */
	public JSONObject require(String table, String key, String value, String msg) {
		JSONObject row = find(table, key, value);
		if (row == null) {
			throw Reply.failure(msg);
		}
		return row;
	}

	/** All rows whose field equals the value. */
	public List<JSONObject> where(String table, String key, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject row : table(table)) {
			if (row.optString(key).equals(value)) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** Uploaded pictures by path, served under IMG_URL. */
	public final Map<String, byte[]> images = new HashMap<String, byte[]>();
	public static final String IMG_URL = "http://127.0.0.1:" + Backend.PORT + "/img/";

	/** Changes a member's balance and writes its balance-log row (changetype as in api.md 3.2). */
	public void addBalance(String memberid, double delta, String changetype, String note) {
		JSONObject member = require("members", "memberid", memberid, "会员不存在");
		double balance = Double.parseDouble(member.optString("balance", "0")) + delta;
		Reply.set(member, "balance", String.format(Locale.US, "%.2f", balance));
		table("balancelog").add(Reply.row("memberid", memberid, "changetype", changetype,
				"changenum", String.format(Locale.US, "%.2f", Math.abs(delta)), "lognote", note, "changetime", now()));
	}

	public double balance(String memberid) {
		return Double.parseDouble(require("members", "memberid", memberid, "会员不存在").optString("balance", "0"));
	}

	public String newId() {
		return String.valueOf(++nextId);
	}

	/** The server's clock: a test may fix it ("yyyy-MM-dd HH:mm:ss"); load() lets it run again. */
	public static String fixedNow;

	public static String now() {
		return fixedNow != null ? fixedNow : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
	}
}
