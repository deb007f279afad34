// Part of the backend replacement: orderController's methods (bids, orders and their money, comments).
package server;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Table orders: payerid (publisher or buyer), workerid (bidder or provider), ordertype "0" from a demand,
 * "1" from a bought service. States: 11 bought, waiting for the provider; 12 declined by the provider;
 * 1 in progress; 2 the worker says done; 3 refund asked; 4 refund agreed; 5 refund refused; 8 paid and done;
 * 9 given up by the worker (refunded); 13 cancelled by the buyer before it was taken (refunded).
 * An appeal keeps the state and sets isappeal (payer) or wisappeal (worker). payerdel/workerdel hide the order from
 * one side. The money of an order stays held from the payer until confirmPayment or a refund moves it.
 */
public class OrderController {

	/** My open demands with their number of bids. */
	public static JSONObject myOutOne(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject demand : EntrustController.newest(store.where("entrusts", "memberid", EntrustController.self(req)), "releasetime")) {
			if ("0".equals(demand.optString("state"))) {
				rows.add(Reply.set(EntrustController.demandRow(demand), "num",
						String.valueOf(store.where("bids", "entrustid", demand.optString("entrustid")).size())));
			}
		}
		return Reply.page(rows, req.page());
	}

	/** Services I bought: waiting for the provider (11) or declined (12). */
	public static JSONObject myOutTwo(Store store, Req req) {
		return list(store, req, true, "11", "12");
	}

	/** Orders I pay for that are in progress (1) or reported done (2); telephone is the worker's. */
	public static JSONObject myOutThree(Store store, Req req) {
		return list(store, req, true, "1", "2");
	}

	/** Orders I pay for with a refund: asked (3), agreed (4), refused (5), given up by the worker (9). */
	public static JSONObject myOutFour(Store store, Req req) {
		return list(store, req, true, "3", "4", "5", "9");
	}

	/** Orders I paid that are finished (8); memberid is the worker to be rated. */
	public static JSONObject myOutFive(Store store, Req req) {
		return list(store, req, true, "8");
	}

	/** My bids still pending (isbid "0") or not chosen ("2"); note is the demand's text. */
	public static JSONObject myJoinOne(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject bid : EntrustController.newest(store.where("bids", "memberid", EntrustController.self(req)), "bidtime")) {
			if ("1".equals(bid.optString("isbid"))) {
				continue;
			}
			JSONObject demand = store.find("entrusts", "entrustid", bid.optString("entrustid"));
			rows.add(Reply.row("bidid", bid.optString("bidid"), "entrustid", bid.optString("entrustid"),
					"note", demand == null ? "" : demand.optString("entrustnote"), "money", demand == null ? "" : demand.optString("money"),
					"bidtime", bid.optString("bidtime"), "isbid", bid.optString("isbid")));
		}
		return Reply.page(rows, req.page());
	}

	/** Services of mine that were bought and wait for me (11), or that I declined (12). */
	public static JSONObject myJoinTwo(Store store, Req req) {
		return list(store, req, false, "11", "12");
	}

	/** Orders I work on: in progress (1) or reported done (2); telephone is the payer's. */
	public static JSONObject myJoinThree(Store store, Req req) {
		return list(store, req, false, "1", "2");
	}

	public static JSONObject myJoinFour(Store store, Req req) {
		return list(store, req, false, "3", "4", "5", "9");
	}

	/** Finished (8, memberid = the payer to be rated) and cancelled by the buyer (13). */
	public static JSONObject myJoinFive(Store store, Req req) {
		return list(store, req, false, "8", "13");
	}

	/** The bids on a demand, first bid first. */
	public static JSONObject getBidList(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject bid : store.where("bids", "entrustid", req.str("entrustid"))) {
			JSONObject row = EntrustController.withMember(store, Reply.row("bidid", bid.optString("bidid")), bid.optString("memberid"), "touxiang_url");
			Reply.set(row, "bidnote", bid.optString("bidnote"));
			Reply.set(row, "bidtime", bid.optString("bidtime"));
			rows.add(Reply.set(row, "isbid", bid.optString("isbid")));
		}
		return Reply.page(rows, req.page());
	}

	/**
	 * The publisher chooses a bidder: that bid becomes an order in progress (state 1, the held reward is its money),
	 * the other bids are not chosen, and the demand leaves the lists.
	 */
	public static JSONObject setIsBid(Store store, Req req) {
		JSONObject demand = store.require("entrusts", "entrustid", req.str("entrustid"), "委托不存在");
		if (!demand.optString("memberid").equals(EntrustController.self(req))) {
			throw Reply.failure("只能由发布人选择");
		}
		if (!"0".equals(demand.optString("state"))) {
			throw Reply.failure("该委托已选定接单人");
		}
		JSONObject chosen = null;
		for (JSONObject bid : store.where("bids", "entrustid", demand.optString("entrustid"))) {
			if (bid.optString("memberid").equals(req.str("memberid"))) {
				chosen = bid;
			}
		}
		if (chosen == null) {
			throw Reply.failure("该会员没有竞标");
		}
		for (JSONObject bid : store.where("bids", "entrustid", demand.optString("entrustid"))) {
			Reply.set(bid, "isbid", bid == chosen ? "1" : "2");
		}
		Reply.set(demand, "state", "1");
		JSONObject order = newOrder(store, "0", demand.optString("entrustid"), "", demand.optString("memberid"),
				chosen.optString("memberid"), demand.optString("entrustnote"), demand.optString("money"), "1");
		Reply.set(order, "starttime", order.optString("releasetime"));
		return Reply.set(Reply.ok(), "orderid", order.optString("orderid"));
	}

	/** vds[0]: the demand and its publisher. */
	public static JSONObject getEntrust(Store store, Req req) {
		JSONObject demand = store.require("entrusts", "entrustid", req.str("entrustid"), "委托不存在");
		JSONObject row = EntrustController.withMember(store, EntrustController.demandRow(demand), demand.optString("memberid"), "touxiang_url");
		return Reply.rows(Collections.singletonList(row));
	}

	/** Only a bid of mine that was not chosen can be deleted. */
	public static JSONObject isBidDelete(Store store, Req req) {
		JSONObject bid = store.require("bids", "bidid", req.str("bidid"), "竞标不存在");
		if (!bid.optString("memberid").equals(EntrustController.self(req))) {
			throw Reply.failure("竞标不存在");
		}
		if (!"2".equals(bid.optString("isbid"))) {
			throw Reply.failure("只能删除未中标的竞标");
		}
		store.table("bids").remove(bid);
		return Reply.ok();
	}

	/** The buyer cancels a service order not yet taken (11): full refund, state 13. */
	public static JSONObject orderServerRefund(Store store, Req req) {
		JSONObject order = asPayer(store, req, "11");
		store.addBalance(order.optString("payerid"), money(order), "6", "取消购买服务退款");
		close(order, "13");
		Reply.set(order, "refundmoney", order.optString("money"));
		return Reply.ok();
	}

	/** Hides a closed order from the payer's lists. */
	public static JSONObject orderDelete(Store store, Req req) {
		Reply.set(asPayer(store, req, "4", "9", "12", "13"), "payerdel", "1");
		return Reply.ok();
	}

	/** Pays the worker the order money (changetype 4 demand / 5 service), state 8; memberid: the worker. */
	public static JSONObject confirmPayment(Store store, Req req) {
		JSONObject order = asPayer(store, req, "2", "3", "5");
		if ("3".equals(order.optString("state")) && !"1".equals(order.optString("isappeal"))) {
			throw Reply.failure("退款处理中，不能确认付款");
		}
		store.addBalance(order.optString("workerid"), money(order), income(order), "订单收入：" + order.optString("note"));
		close(order, "8");
		return Reply.set(Reply.ok(), "memberid", order.optString("workerid"));
	}

	public static JSONObject getOrderMoney(Store store, Req req) {
		return Reply.set(Reply.ok(), "ordermoney", party(store, req).optString("money"));
	}

	/** The payer asks for a refund of up to the order money: state 3. */
	public static JSONObject orderRefund(Store store, Req req) {
		JSONObject order = asPayer(store, req, "1", "2");
		double refund = req.num("refundmoney");
		if (refund <= 0 || refund > money(order) + 0.005) {
			throw Reply.failure("退款金额不能大于订单金额");
		}
		Reply.set(order, "state", "3");
		Reply.set(order, "refundmoney", String.format(Locale.US, "%.2f", refund));
		Reply.set(order, "refundnote", req.str("refundnote"));
		Reply.set(order, "refundtime", Store.now());
		return Reply.ok();
	}

	/** The payer appeals a refund asked (3) or refused (5). */
	public static JSONObject setAppeal(Store store, Req req) {
		JSONObject order = asPayer(store, req, "3", "5");
		if ("1".equals(order.optString("isappeal"))) {
			throw Reply.failure("已提交申诉");
		}
		Reply.set(order, "isappeal", "1");
		Reply.set(order, "appealnote", req.str("appealnote"));
		Reply.set(order, "appealtime", Store.now());
		return Reply.ok();
	}

	/** The worker reports the work done: 1 → 2. */
	public static JSONObject waiterFinish(Store store, Req req) {
		Reply.set(asWorker(store, req, "1"), "state", "2");
		return Reply.ok();
	}

	/** The worker gives up an order in progress: full refund to the payer, state 9. */
	public static JSONObject waiterRefund(Store store, Req req) {
		JSONObject order = asWorker(store, req, "1");
		store.addBalance(order.optString("payerid"), money(order), "6", "接单人放弃订单退款");
		Reply.set(order, "state", "9");
		Reply.set(order, "refundmoney", order.optString("money"));
		Reply.set(order, "refundnote", "接单人放弃订单");
		Reply.set(order, "refundtime", Store.now());
		return Reply.ok();
	}

	public static JSONObject getInfByMoney(Store store, Req req) {
		JSONObject order = party(store, req);
		JSONObject reply = Reply.set(Reply.ok(), "money", order.optString("money"));
		Reply.set(reply, "refundmoney", order.optString("refundmoney"));
		return Reply.set(reply, "refundnote", order.optString("refundnote"));
	}

	/** The worker answers a refund: state 4 pays refundmoney back to the payer and the rest to the worker; 5 refuses. */
	public static JSONObject isAgreeRefund(Store store, Req req) {
		JSONObject order = asWorker(store, req, "3");
		String state = req.str("state");
		if ("4".equals(state)) {
			double refund = Math.min(EntrustController.number(order, "refundmoney"), money(order));
			store.addBalance(order.optString("payerid"), refund, "6", "订单退款：" + order.optString("note"));
			if (money(order) - refund > 0.005) {
				store.addBalance(order.optString("workerid"), money(order) - refund, income(order), "订单收入：" + order.optString("note"));
			}
			close(order, "4");
		} else if ("5".equals(state)) {
			Reply.set(order, "state", "5");
		} else {
			throw Reply.failure("参数错误");
		}
		return Reply.ok();
	}

	/** The worker appeals a refund asked (3) or one he refused (5). */
	public static JSONObject setWAppeal(Store store, Req req) {
		JSONObject order = asWorker(store, req, "3", "5");
		if ("1".equals(order.optString("wisappeal"))) {
			throw Reply.failure("已提交申诉");
		}
		Reply.set(order, "wisappeal", "1");
		Reply.set(order, "wappealnote", req.str("wappealnote"));
		Reply.set(order, "wappealtime", Store.now());
		return Reply.ok();
	}

	/** Hides a closed order from the worker's lists. */
	public static JSONObject waiterDelete(Store store, Req req) {
		Reply.set(asWorker(store, req, "4", "9", "12", "13"), "workerdel", "1");
		return Reply.ok();
	}

	/** vds[0]: the member to be rated; num: cflag "0" the orders the worker has finished, "1" the demands the payer has published. */
	public static JSONObject commentGetMember(Store store, Req req) {
		String id = req.str("memberid");
		store.require("members", "memberid", id, "会员不存在");
		int num = 0;
		if ("1".equals(req.str("cflag"))) {
			num = store.where("entrusts", "memberid", id).size();
		} else {
			for (JSONObject order : store.where("orders", "workerid", id)) {
				if ("8".equals(order.optString("state"))) {
					num++;
				}
			}
		}
		JSONObject row = EntrustController.withMember(store, new JSONObject(), id, "touxiang");
		return Reply.rows(Collections.singletonList(Reply.set(row, "num", String.valueOf(num))));
	}

	/** One comment per finished order and side: cflag "0" the payer rates the worker, "1" the worker rates the payer. */
	public static JSONObject setComment(Store store, Req req) {
		String self = req.caller().isEmpty() ? req.str("scorememberid") : req.caller();
		JSONObject order = store.require("orders", "orderid", req.str("orderid"), "订单不存在");
		String cflag = req.str("cflag");
		boolean payerSide = "0".equals(cflag) && order.optString("payerid").equals(self) && order.optString("workerid").equals(req.str("memberid"));
		boolean workerSide = "1".equals(cflag) && order.optString("workerid").equals(self) && order.optString("payerid").equals(req.str("memberid"));
		if (!payerSide && !workerSide) {
			throw Reply.failure("订单不存在");
		}
		if (!"8".equals(order.optString("state"))) {
			throw Reply.failure("订单完成后才能评价");
		}
		for (JSONObject comment : store.where("comments", "orderid", order.optString("orderid"))) {
			if (comment.optString("cflag").equals(cflag)) {
				throw Reply.failure("已评价过该订单");
			}
		}
		for (String key : new String[] {"value0", "value1", "value2"}) {
			if (req.num(key) < 1 || req.num(key) > 5) {
				throw Reply.failure("请为每一项打分");
			}
		}
		if (req.str("evaluate").trim().isEmpty()) {
			throw Reply.failure("请填写评价内容");
		}
		store.table("comments").add(Reply.row("cflag", cflag, "memberid", req.str("memberid"), "scorememberid", self,
				"orderid", order.optString("orderid"), "describe", req.str("describe"), "value0", req.str("value0"),
				"value1", req.str("value1"), "value2", req.str("value2"), "evaluate", req.str("evaluate").trim(),
				"scoretime", Store.now()));
		return Reply.ok();
	}

	/** A new order (state 11 from buyServer, 1 from setIsBid); its money is already held from the payer. */
	static JSONObject newOrder(Store store, String ordertype, String entrustid, String serverid, String payer, String worker,
			String note, String money, String state) {
		JSONObject order = Reply.row("orderid", store.newId(), "ordertype", ordertype, "entrustid", entrustid, "serverid", serverid,
				"payerid", payer, "workerid", worker, "note", note, "money", money, "releasetime", Store.now(), "starttime", "",
				"state", state, "refundmoney", "", "refundnote", "", "refundtime", "", "isappeal", "0", "appealnote", "",
				"wisappeal", "0", "wappealnote", "", "confirmtime", "", "payerdel", "0", "workerdel", "0");
		store.table("orders").add(order);
		return order;
	}

	private static JSONObject list(Store store, Req req, boolean payer, String... states) {
		String self = EntrustController.self(req);
		List<JSONObject> orders = new ArrayList<JSONObject>();
		for (JSONObject order : store.where("orders", payer ? "payerid" : "workerid", self)) {
			if (Arrays.asList(states).contains(order.optString("state")) && !"1".equals(order.optString(payer ? "payerdel" : "workerdel"))) {
				orders.add(order);
			}
		}
		Collections.sort(orders, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(id(b), id(a));
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject order : orders) {
			String other = order.optString(payer ? "workerid" : "payerid");
			JSONObject row = Reply.row("memberid", other, "telephone", EntrustController.memberOf(store, other).optString("telephone"));
			for (String key : new String[] {"orderid", "entrustid", "serverid", "note", "money", "state", "releasetime", "starttime",
					"refundmoney", "refundtime", "confirmtime", "isappeal", "wisappeal"}) {
				Reply.set(row, key, order.optString(key));
			}
			rows.add(row);
		}
		return Reply.page(rows, req.page());
	}

	private static long id(JSONObject order) {
		try {
			return Long.parseLong(order.optString("orderid"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** The order when the caller is its payer and it is in one of the states; otherwise flag "0". */
	private static JSONObject asPayer(Store store, Req req, String... states) {
		return side(store, req, "payerid", states);
	}

	private static JSONObject asWorker(Store store, Req req, String... states) {
		return side(store, req, "workerid", states);
	}

	private static JSONObject side(Store store, Req req, String key, String... states) {
		JSONObject order = store.require("orders", "orderid", req.str("orderid"), "订单不存在");
		if (!order.optString(key).equals(EntrustController.self(req))) {
			throw Reply.failure("订单不存在");
		}
		if (!Arrays.asList(states).contains(order.optString("state"))) {
			throw Reply.failure("订单当前状态不能进行此操作");
		}
		return order;
	}

	/** The order when the caller is its payer or its worker. */
	private static JSONObject party(Store store, Req req) {
		JSONObject order = store.require("orders", "orderid", req.str("orderid"), "订单不存在");
		String self = EntrustController.self(req);
		if (!order.optString("payerid").equals(self) && !order.optString("workerid").equals(self)) {
			throw Reply.failure("订单不存在");
		}
		return order;
	}

	private static double money(JSONObject order) {
		return EntrustController.number(order, "money");
	}

	/** The worker's income changetype: 4 for a demand order, 5 for a service order. */
	private static String income(JSONObject order) {
		return "1".equals(order.optString("ordertype")) ? "5" : "4";
	}

	private static void close(JSONObject order, String state) {
		Reply.set(order, "state", state);
		Reply.set(order, "confirmtime", Store.now());
	}
}
