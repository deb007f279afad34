// Part of the backend replacement: mineController's methods (profile, password, certification, wallet).
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class MineController {

	/** Profile in vds[0]; pingfen: the average of the scores the member has received (table "comments"). */
	public static JSONObject refreshMyInf(Store store, Req req) {
		JSONObject member = member(store, req);
		JSONObject reply = Reply.rows(Collections.singletonList(SystemController.profile(member)));
		return Reply.set(reply, "pingfen", EntrustController.average(store.where("comments", "memberid", member.optString("memberid")), "value0", "value1", "value2"));
	}

	public static JSONObject refreshBalance(Store store, Req req) {
		return Reply.set(Reply.ok(), "balance", String.format(Locale.US, "%.2f", store.balance(member(store, req).optString("memberid"))));
	}

	/** The member's balance-log rows, newest first, paged. */
	public static JSONObject getBalanceLog(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject log : store.where("balancelog", "memberid", member(store, req).optString("memberid"))) {
			rows.add(0, Reply.row("changetype", log.optString("changetype"), "changenum", log.optString("changenum"),
					"lognote", log.optString("lognote"), "changetime", log.optString("changetime")));
		}
		Collections.sort(rows, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString("changetime").compareTo(a.optString("changetime"));
			}
		});
		return Reply.page(rows, req.page());
	}

	/** Avatar as Base64 (with line breaks); kept in store.images and answered as its URL. */
	public static JSONObject editHeadIcon(Store store, Req req) {
		JSONObject member = member(store, req);
		byte[] image = picture(req.str("touxiang"));
		if (image == null) {
			throw Reply.failure("头像图片无效");
		}
		String path = "touxiang/" + member.optString("memberid") + "_" + System.currentTimeMillis() + ".png";
		store.images.put(path, image);
		Reply.set(member, "touxiang", Store.IMG_URL + path);
		return Reply.set(Reply.ok(), "touxiang", Store.IMG_URL + path);
	}

	public static JSONObject editNick(Store store, Req req) {
		return edit(store, req, "nick", "nickname");
	}

	public static JSONObject editSex(Store store, Req req) {
		if (!req.str("sex").matches("[012]")) {
			throw Reply.failure("性别无效");
		}
		return edit(store, req, "sex", "sex");
	}

	public static JSONObject editNote(Store store, Req req) {
		return edit(store, req, "note", "note");
	}

	public static JSONObject editName(Store store, Req req) {
		return edit(store, req, "name", "name");
	}

	public static JSONObject editBirthday(Store store, Req req) {
		if (!req.str("birthday").matches("\\d{4}-\\d{2}-\\d{2}")) {
			throw Reply.failure("生日格式错误");
		}
		return edit(store, req, "birthday", "birthday");
	}

	/** result "1" when the digest of the old password matches, otherwise "0". */
	public static JSONObject getPassword(Store store, Req req) {
		boolean same = member(store, req).optString("password").equals(req.str("password"));
		return Reply.set(Reply.ok(), "result", same ? "1" : "0");
	}

	public static JSONObject editPassword(Store store, Req req) {
		if (req.str("password").isEmpty()) {
			throw Reply.failure("密码不能为空");
		}
		return edit(store, req, "password", "password");
	}

	/** iscertified: "0" none, "1" approved, "2" pending, "3" rejected. */
	public static JSONObject getErtified(Store store, Req req) {
		return Reply.set(Reply.ok(), "iscertified", member(store, req).optString("iscertified", "0"));
	}

	/** The last certification data submitted (or the approved one), pictures as URLs. */
	public static JSONObject getErtifiedData(Store store, Req req) {
		JSONObject member = member(store, req);
		JSONObject row = Reply.row("name", member.optString("certname"), "birthday", member.optString("certbirthday"),
				"sex", member.optString("certsex"));
		for (int i = 0; i < 3; i++) {
			String path = member.optString("idcard" + i);
			Reply.set(row, "idcard" + i, path.isEmpty() ? "" : Store.IMG_URL + path);
		}
		return Reply.rows(Collections.singletonList(row));
	}

	/**
	 * No reviewer exists here, so the server decides at once: a complete submission (name, birthday,
	 * sex and three ID pictures) is approved ("1") and copied to the profile; anything missing is rejected ("3").
	 */
	public static JSONObject putErtifiedData(Store store, Req req) {
		JSONObject member = member(store, req);
		String id = member.optString("memberid");
		Reply.set(member, "certname", req.str("name"));
		Reply.set(member, "certbirthday", req.str("birthday"));
		Reply.set(member, "certsex", req.str("Sex"));
		boolean complete = !req.str("name").isEmpty() && !req.str("birthday").isEmpty() && req.str("Sex").matches("[12]");
		for (int i = 0; i < 3; i++) {
			byte[] image = picture(req.str("cert_id" + i + "_Base64"));
			String path = "";
			if (image != null) {
				path = "idcard/" + id + "_" + i + "_" + System.currentTimeMillis() + ".jpg";
				store.images.put(path, image);
			}
			Reply.set(member, "idcard" + i, path);
			complete &= image != null;
		}
		if (complete) {
			Reply.set(member, "name", req.str("name"));
			Reply.set(member, "birthday", req.str("birthday"));
			Reply.set(member, "sex", req.str("Sex"));
		}
		Reply.set(member, "iscertified", complete ? "1" : "3");
		return Reply.ok();
	}

	/** Withdrawal: 50 to 2000 and no more than the balance, with the SMS code; debited with a withdrawal row (changetype 8). */
	public static JSONObject getCash(Store store, Req req) {
		JSONObject member = member(store, req);
		String id = member.optString("memberid");
		double amount = req.num("amount");
		if (amount < 50 || amount > 2000) {
			throw Reply.failure("提现金额须在50至2000元之间");
		}
		if (amount > store.balance(id)) {
			throw Reply.failure("余额不足");
		}
		if (req.str("account").isEmpty() || req.str("name").isEmpty()) {
			throw Reply.failure("请填写收款账号和真实姓名");
		}
		SystemController.checkCode(store, member.optString("telephone"), req.str("code"));
		store.addBalance(id, -amount, "8", "提现至" + req.str("account"));
		store.table("cash").add(Reply.row("memberid", id, "amount", String.format(Locale.US, "%.2f", amount),
				"account", req.str("account"), "name", req.str("name"), "cashtime", Store.now()));
		return Reply.ok();
	}

	private static JSONObject edit(Store store, Req req, String key, String field) {
		Reply.set(member(store, req), field, req.str(key));
		return Reply.ok();
	}

	/** The caller's member row. */
	private static JSONObject member(Store store, Req req) {
		return store.require("members", "memberid", EntrustController.self(req), "会员不存在");
	}

	/** Decodes an uploaded Base64 picture (line breaks allowed); null when absent or invalid. */
	static byte[] picture(String base64) {
		try {
			byte[] image = Base64.getMimeDecoder().decode(base64);
			return image.length == 0 ? null : image;
		} catch (IllegalArgumentException e) {
			return null;
		}
	}
}
