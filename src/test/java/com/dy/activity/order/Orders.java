/*
 * Sends backend calls as members other than the one on screen, so a test can build demands, bids
 * and orders before opening a screen. Every helper goes through call, which packs a request,
 * passes it to the service client with the test application and fails the test when the backend
 * refuses. published and chosen chain these calls into a demand and an order in progress. The read
 * helpers look rows up directly in the backend store, without any call.
 */
package com.dy.activity.order;

import com.framework.request.ServiceClient;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import server.Backend;

/** The other members' phones: their calls reach the backend as their app sends them, and make the orders a screen finds. */
public class Orders {

	/** One call as the member's app sends it (pairs of request keys and values); answers the reply. */
	public static JSONObject call(String memberid, String controller, String method, String... pairs) throws Exception {
		// Every request carries the member id, an empty device id, the controller and the method,
		// followed by the caller's pairs.
		JSONObject request = new JSONObject().put("_MemberID", memberid).put("_IMEI", "")
				.put("_ServiceController", controller).put("_ServiceMethod", method);
		// Pairs are read two at a time, so an odd count throws on the missing value, and a key
		// given twice keeps its last value.
		for (int i = 0; i < pairs.length; i += 2) {
			request.put(pairs[i], pairs[i + 1]);
		}
		JSONObject reply = new JSONObject(ServiceClient.callService(request.toString(), RuntimeEnvironment.getApplication()));
		// A reply flag of 0 becomes an assertion error carrying the backend's msg, so a setup step
		// the backend rejects fails the test where it happens.
		if ("0".equals(reply.getString("flag"))) {
			throw new AssertionError(method + ": " + reply.getString("msg"));
		}
		return reply;
	}

	public static JSONObject order(String orderid, String method, String memberid, String... pairs) throws Exception {
		// Prepends orderid to the caller's pairs and always calls orderController as the given
		// member.
		String[] all = new String[pairs.length + 2];
		all[0] = "orderid";
		all[1] = orderid;
		System.arraycopy(pairs, 0, all, 2, pairs.length);
		return call(memberid, "orderController", method, all);
	}

	/** The payer publishes a demand: its entrustid. */
	public static String published(String payer, String note, String money) throws Exception {
		// Class, type and location are fixed, so only the payer, note and money differ between
		// demands.
		return call(payer, "entrustController", "setEntrust", "memberid", payer, "classid", "010002",
				"entrustnote", note, "type", "0", "address", "赤峰市红山区新华路19号", "weidu", "42.2671", "jingdu", "118.9602",
				"cityCode", "0476", "money", money, "imgurl", "").getString("entrustid");
	}

	/** The payer publishes a demand, the worker bids, the payer chooses him: the order in progress (state 1). */
	public static String chosen(String payer, String worker, String note, String money) throws Exception {
		String entrustid = published(payer, note, money);
		call(worker, "entrustController", "setbid", "entrustid", entrustid, "memberid", worker, "bidnote", "我可以做。");
		// Returns the order id from the choice reply, which is the order the payer and worker now
		// share.
		return call(payer, "orderController", "setIsBid", "entrustid", entrustid, "memberid", worker).getString("orderid");
	}

	public static String state(String orderid) throws Exception {
		// Throws when the order id is not in the store, since find answers null then.
		return Backend.store().find("orders", "orderid", orderid).getString("state");
	}

	public static double balance(String memberid) {
		return Backend.store().balance(memberid);
	}

	/** The member's balance-log row written last. */
	public static JSONObject lastLog(String memberid) {
		// With no rows for the member the index below is -1, and get throws.
		java.util.List<JSONObject> rows = Backend.store().where("balancelog", "memberid", memberid);
		return rows.get(rows.size() - 1);
	}
}
