// Part of the backend replacement: systemController's methods.
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collections;
import java.util.List;
import java.util.Random;

public class SystemController {
	private static final Random RANDOM = new Random();

	/** flag "0": the number is free; "1": it is registered. */
	public static JSONObject checkTel(Store store, Req req) {
		JSONObject reply = Reply.ok();
		return Reply.set(reply, "flag", store.find("members", "telephone", req.str("telephone")) == null ? "0" : "1");
	}

	/**
	 * No SMS here: the server makes the code and keeps it in table "smscodes", its record of the SMS sent
	 * (the phone's inbox for the tests). The reply does not carry it; code "0" only marks a failure.
	 */
	public static JSONObject getMesCode(Store store, Req req) {
		String tel = req.str("telephone");
		if (!tel.matches("1\\d{10}")) {
			return Reply.set(Reply.fail("手机号码格式错误"), "code", "0");
		}
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		store.table("smscodes").add(Reply.row("telephone", tel, "code", code, "time", Store.now()));
		return Reply.ok();
	}

	/** The withdrawal code goes to the member's own phone; made and kept as getMesCode does. */
	public static JSONObject getMesCodeCash(Store store, Req req) {
		JSONObject member = store.find("members", "memberid", req.str("memberid"));
		if (member == null) {
			return Reply.set(Reply.fail("会员不存在"), "code", "0");
		}
		String code = String.valueOf(100000 + RANDOM.nextInt(900000));
		store.table("smscodes").add(Reply.row("telephone", member.optString("telephone"), "code", code, "time", Store.now()));
		return Reply.ok();
	}

	/** The code sent with register, resetPassword and getCash must be the last one sent to that phone. */
	static void checkCode(Store store, String tel, String code) {
		List<JSONObject> sent = store.where("smscodes", "telephone", tel);
		if (sent.isEmpty() || !sent.get(sent.size() - 1).optString("code").equals(code)) {
			throw Reply.failure("验证码不正确");
		}
	}

	/** Telephone and password digest; an unknown number and a wrong password both answer flag "0". */
	public static JSONObject login(Store store, Req req) {
		JSONObject member = store.find("members", "telephone", req.str("telephone"));
		if (member == null) {
			throw Reply.failure("该手机号未注册");
		}
		if (!member.optString("password").equals(req.str("password"))) {
			throw Reply.failure("密码错误");
		}
		Reply.set(member, "registrationid", req.str("registrationid"));
		return Reply.rows(Collections.singletonList(account(member)));
	}

	/** Creates the member (with its IM password) and answers vds[0] as login does. */
	public static JSONObject register(Store store, Req req) {
		String tel = req.str("telephone");
		if (!tel.matches("1\\d{10}") || req.str("password").isEmpty()) {
			throw Reply.failure("手机号或密码格式错误");
		}
		if (store.find("members", "telephone", tel) != null) {
			throw Reply.failure("该手机号已注册");
		}
		checkCode(store, tel, req.str("code"));
		JSONObject member = Reply.row("memberid", store.newId(), "telephone", tel, "password", req.str("password"),
				"jimpsw", "jim" + (10000000 + RANDOM.nextInt(90000000)),
				"nickname", "用户" + tel.substring(7), "touxiang", "", "note", "", "name", "", "sex", "0", "birthday", "",
				"membertype", "0", "iscertified", "0", "levelvalue", "1", "balance", "0.00", "threatened", "0", "locked", "0",
				"registertime", Store.now());
		store.table("members").add(member);
		return Reply.rows(Collections.singletonList(account(member)));
	}

	/** Removes the member that register has just made (the app calls it when the IM registration fails). */
	public static JSONObject cancelMember(Store store, Req req) {
		JSONObject member = store.require("members", "telephone", req.str("telephone"), "该手机号未注册");
		store.table("members").remove(member);
		return Reply.ok();
	}

	public static JSONObject resetPassword(Store store, Req req) {
		JSONObject member = store.require("members", "telephone", req.str("telephone"), "该手机号未注册");
		if (req.str("password").isEmpty()) {
			throw Reply.failure("密码不能为空");
		}
		checkCode(store, req.str("telephone"), req.str("code"));
		Reply.set(member, "password", req.str("password"));
		return Reply.ok();
	}

	/** The version record the server keeps (table "version", the last row counts). */
	public static JSONObject getUpdateVersion(Store store, Req req) {
		List<JSONObject> versions = store.table("version");
		JSONObject reply = Reply.ok();
		if (versions.isEmpty()) {
			return reply;
		}
		JSONObject version = versions.get(versions.size() - 1);
		for (String key : new String[] {"appversion", "appupdateurl", "appupdatetype", "appupdatelog"}) {
			Reply.set(reply, key, version.optString(key));
		}
		return reply;
	}

	/** The app uploads the whole local city list; the server keeps it in table "citylist". */
	public static JSONObject inputCity(Store store, Req req) {
		JSONArray vds = req.array("vds");
		if (vds.length() == 0) {
			throw Reply.failure("城市列表为空");
		}
		List<JSONObject> cities = store.table("citylist");
		cities.clear();
		for (int i = 0; i < vds.length(); i++) {
			JSONObject city = vds.optJSONObject(i);
			if (city != null) {
				cities.add(Reply.row("cityname", city.optString("cityName"), "citycode", city.optString("cityCode")));
			}
		}
		return Reply.ok();
	}

	/** The newest system message, or an empty vds when there is none. */
	public static JSONObject getSysMsg(Store store, Req req) {
		List<JSONObject> msgs = store.table("sysmsg");
		if (msgs.isEmpty()) {
			return Reply.ok();
		}
		JSONObject msg = msgs.get(msgs.size() - 1);
		return Reply.rows(Collections.singletonList(Reply.row("msgtitle", msg.optString("msgtitle"), "msgurl", msg.optString("msgurl"))));
	}

	/** The member's profile fields, as login, register and refreshMyInf answer them. */
	static JSONObject profile(JSONObject member) {
		JSONObject row = Reply.row("memberid", member.optString("memberid"));
		for (String key : new String[] {"touxiang", "nickname", "note", "name", "sex", "birthday", "membertype", "iscertified", "levelvalue"}) {
			Reply.set(row, key, member.optString(key));
		}
		return row;
	}

	private static JSONObject account(JSONObject member) {
		return Reply.set(profile(member), "jimpsw", member.optString("jimpsw"));
	}
}
