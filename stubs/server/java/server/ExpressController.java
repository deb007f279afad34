// Part of the backend replacement: expressController's methods (same-city courier orders in 0476).
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Table "express". gtzstate as the app labels it (exp_39..44): "0" placed, "1" taken by a courier, "2" on the way
 * (the only refundable state), "3" delivered, "4" refund under way, "5" refunded. No courier exists here: only the
 * app's own calls (and the seed) set a state.
 */
public class ExpressController {
	private static final String[] FIELDS = {"gtztoaddress", "gtztoweidu", "gtztojingdu", "gtztoname", "gtztotell",
			"gtzfromaddress", "gtzfromweidu", "gtzfromjingdu", "gtzfromname", "gtzfromtell",
			"gtztypebig", "gtztypetime", "gtznote", "gtzjuli"};

	/** time: the server hour (0-23); time2: the server's now. */
	public static JSONObject getTime(Store store, Req req) {
		String now = Store.now();
		JSONObject reply = Reply.set(Reply.ok(), "time", Integer.parseInt(now.substring(11, 13)));
		return Reply.set(reply, "time2", now);
	}

	/** Stores the order and debits its discounted price (gtzxianjia) with a balance-log row. */
	public static JSONObject setExpress0476(Store store, Req req) {
		String id = req.str("memberid");
		store.require("members", "memberid", id, "会员不存在");
		for (String key : new String[] {"gtztoaddress", "gtztoname", "gtztotell", "gtzfromaddress", "gtzfromname", "gtzfromtell"}) {
			if (req.str(key).trim().isEmpty()) {
				throw Reply.failure("请填写完整的收发件地址、姓名和电话");
			}
		}
		double price = req.num("gtzxianjia");
		if (price <= 0) {
			throw Reply.failure("运费无效");
		}
		if (price > store.balance(id)) {
			throw Reply.failure("余额不足");
		}
		JSONObject order = Reply.row("gtzexpid", store.newId(), "memberid", id);
		for (String key : FIELDS) {
			Reply.set(order, key, req.str(key));
		}
		Reply.set(order, "gtzyuanjia", String.format(Locale.US, "%.2f", req.num("gtzyuanjia")));
		Reply.set(order, "gtzxianjia", String.format(Locale.US, "%.2f", price));
		Reply.set(order, "gtztime", Store.now());
		Reply.set(order, "gtzstate", "0");
		store.table("express").add(order);
		store.addBalance(id, -price, "3", "同城快递");
		return Reply.ok();
	}

	/** flag "0" all, "1" pending (not yet delivered: 0-2), "3" done (delivered); newest first, paged. */
	public static JSONObject getExpress0476(Store store, Req req) {
		String flag = req.str("flag");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : store.where("express", "memberid", req.str("memberid"))) {
			String state = order.optString("gtzstate");
			if (flag.equals("1") && !(state.equals("0") || state.equals("1") || state.equals("2")) || flag.equals("3") && !state.equals("3")) {
				continue;
			}
			rows.add(0, order);
		}
		return Reply.page(rows, req.page());
	}

	public static JSONObject getExpDetail(Store store, Req req) {
		return Reply.rows(Collections.singletonList(order(store, req)));
	}

	/** Refund with a reason: only an order on the way (state "2"); the price goes back at once and it becomes "5". */
	public static JSONObject expTui(Store store, Req req) {
		JSONObject order = order(store, req);
		if (!order.optString("gtzstate").equals("2")) {
			throw Reply.failure("该订单不能退款");
		}
		if (req.str("note").isEmpty()) {
			throw Reply.failure("请填写退款原因");
		}
		Reply.set(order, "gtzstate", "5");
		Reply.set(order, "tuinote", req.str("note"));
		Reply.set(order, "tuitime", Store.now());
		store.addBalance(order.optString("memberid"), Double.parseDouble(order.optString("gtzxianjia")), "9", "同城快递退款");
		return Reply.ok();
	}

	/** The member's own order named by gtzexpid. */
	private static JSONObject order(Store store, Req req) {
		JSONObject order = store.require("express", "gtzexpid", req.str("gtzexpid"), "订单不存在");
		if (!order.optString("memberid").equals(req.str("memberid"))) {
			throw Reply.failure("订单不存在");
		}
		return order;
	}
}
