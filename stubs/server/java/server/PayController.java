// Part of the backend replacement: payController's methods (balance recharge through Alipay or WeChat Pay).
package server;

import org.json.JSONObject;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Table "payorders": one row per out_trade_no (memberid, total_fee, paytype, tradestate, credited).
 * tradestate starts as "NOTPAY"; no payment provider reaches this server, so only a test's own call
 * marks a WeChat order "SUCCESS". AlipaySuccess/WXpaySuccess credit an order once.
 */
public class PayController {
	private static final Random RANDOM = new Random();
	/** This server's own signing key (a merchant key of its own; the app only passes the sign on). */
	private static KeyPair keys;

	/** orderInfo in the Alipay mobile-pay form for the amount, and its RSA sign (Base64). */
	public static JSONObject Alipay(Store store, Req req) throws Exception {
		JSONObject order = newOrder(store, req, "alipay");
		// Unlike a real Alipay order string, this one carries no partner, seller_id or notify_url
		// field.
		String orderInfo = "out_trade_no=\"" + order.optString("out_trade_no")
				+ "\"&subject=\"余额充值\"&body=\"会员" + order.optString("memberid") + "余额充值\"&total_fee=\""
				+ order.optString("total_fee") + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\""
				+ "&_input_charset=\"utf-8\"&it_b_pay=\"30m\"";
		// The key pair is made on the first call and kept only in memory, so a restart gives a new
		// key; Alipay, unlike this stub, checks a sign against the key a merchant has registered
		// with it.
		if (keys == null) {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024);
			keys = generator.generateKeyPair();
		}
		Signature rsa = Signature.getInstance("SHA1withRSA");
		rsa.initSign(keys.getPrivate());
		rsa.update(orderInfo.getBytes("UTF-8"));
		JSONObject reply = Reply.set(Reply.ok(), "orderInfo", orderInfo);
		return Reply.set(reply, "sign", Base64.getEncoder().encodeToString(rsa.sign()));
	}

	/** Prepay fields; flag "0" means success here (WechatPayHelper reads it so), a refusal is "1" with msg. */
	public static JSONObject WXpay(Store store, Req req) throws Exception {
		JSONObject order;
		try {
			order = newOrder(store, req, "wxpay");
		} catch (Reply.Failure e) {
			return wxFail(e.getMessage());
		}
		// A real prepay_id comes from WeChat Pay's unified order call; this stub makes one locally
		// from the clock and a random number, and no such order exists at WeChat Pay.
		String prepayId = "wx" + System.currentTimeMillis() + (1000 + RANDOM.nextInt(9000));
		String nonce = String.format("%032x", new BigInteger(128, RANDOM));
		String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
		Reply.set(order, "prepay_id", prepayId);
		JSONObject reply = Reply.set(Reply.ok(), "flag", "0");
		Reply.set(reply, "prepay_id", prepayId);
		Reply.set(reply, "nonce_str", nonce);
		Reply.set(reply, "timestamp", timestamp);
		return Reply.set(reply, "signserver", md5("noncestr=" + nonce + "&package=Sign=WXPay&prepayid=" + prepayId
				+ "&timestamp=" + timestamp).toUpperCase(Locale.US));
	}

	/** The trade state the server keeps for out_trade_no; flag "0" means found. */
	public static JSONObject WXpayResult(Store store, Req req) {
		JSONObject order = latest(store, req.str("out_trade_no"));
		if (order == null || !order.optString("paytype").equals("wxpay")) {
			return wxFail("订单不存在");
		}
		return Reply.set(Reply.set(Reply.ok(), "flag", "0"), "tradestate", order.optString("tradestate"));
	}

	/** Credits a paid WeChat order once (changetype 0). */
	public static JSONObject WXpaySuccess(Store store, Req req) {
		JSONObject order = paidOrder(store, req, "wxpay");
		if (!order.optString("tradestate").equals("SUCCESS")) {
			throw Reply.failure("订单未支付");
		}
		return credit(store, order, "0", "微信充值");
	}

	/** Credits an Alipay order once after the app's status 9000 (changetype 1). */
	public static JSONObject AlipaySuccess(Store store, Req req) {
		JSONObject order = paidOrder(store, req, "alipay");
		Reply.set(order, "tradestate", "SUCCESS");
		return credit(store, order, "1", "支付宝充值");
	}

	private static JSONObject newOrder(Store store, Req req, String paytype) {
		String id = req.str("memberid");
		store.require("members", "memberid", id, "会员不存在");
		double fee = req.num("total_fee");
		if (fee <= 0) {
			throw Reply.failure("充值金额必须大于0");
		}
		JSONObject order = Reply.row("out_trade_no", req.str("out_trade_no"), "memberid", id,
				"total_fee", String.format(Locale.US, "%.2f", fee), "paytype", paytype, "tradestate", "NOTPAY",
				"credited", "0", "createtime", Store.now());
		store.table("payorders").add(order);
		return order;
	}

	private static JSONObject paidOrder(Store store, Req req, String paytype) {
		double amount = req.num("changenum");
		if (amount <= 0) {
			throw Reply.failure("充值金额必须大于0");
		}
		JSONObject order = latest(store, req.str("out_trade_no"));
		if (order == null || !order.optString("paytype").equals(paytype) || !order.optString("memberid").equals(req.str("memberid"))) {
			throw Reply.failure("订单不存在");
		}
		if (Math.abs(Double.parseDouble(order.optString("total_fee")) - amount) > 0.001) {
			throw Reply.failure("金额与订单不符");
		}
		if (order.optString("credited").equals("1")) {
			throw Reply.failure("该订单已入账");
		}
		return order;
	}

	/**
	 * The app's trade numbers are short and may repeat (AppUtils.generateToken), so an order is the
	 * latest one made with its number.
	 */
	private static JSONObject latest(Store store, String outTradeNo) {
		List<JSONObject> orders = store.where("payorders", "out_trade_no", outTradeNo);
		return orders.isEmpty() ? null : orders.get(orders.size() - 1);
	}

	private static JSONObject credit(Store store, JSONObject order, String changetype, String note) {
		Reply.set(order, "credited", "1");
		store.addBalance(order.optString("memberid"), Double.parseDouble(order.optString("total_fee")), changetype, note);
		return Reply.ok();
	}

	private static JSONObject wxFail(String msg) {
		return Reply.set(Reply.set(Reply.ok(), "flag", "1"), "msg", msg);
	}

	private static String md5(String text) throws Exception {
		return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))));
	}
}
