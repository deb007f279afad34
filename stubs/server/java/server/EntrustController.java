// Part of the backend replacement: entrustController's methods (cities, classes, services, demands, bids, profiles).
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Tables: cities, classes (parentclassid "" for the top classes "001".."010"), hotwords (hotkey, count),
 * services (ison "0" on shelf, "1" off shelf), entrusts (state "0" open, "1" assigned), bids (isbid "0" pending,
 * "1" chosen, "2" not chosen), banners, promotions (ptype "a" institution, "b" individual), comments.
 * Items whose citycode is "all" (type "1") show in every city.
 */
public class EntrustController {

	public static JSONObject getOpenCity(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject city : store.table("cities")) {
			rows.add(Reply.row("cityname", city.optString("cityname"), "citycode", city.optString("citycode")));
		}
		return Reply.rows(rows);
	}

	/** Banners of the city; imgurl is a full URL. */
	public static JSONObject getMainCycle(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject banner : store.table("banners")) {
			if (inCity(banner, req.str("citycode"))) {
				rows.add(Reply.row("imgurl", Store.IMG_URL + banner.optString("imgpath"), "adtype", banner.optString("adtype"),
						"serverid", banner.optString("serverid"), "memberid", banner.optString("memberid"),
						"htmurl", banner.optString("htmurl"), "htmtip", banner.optString("htmtip")));
			}
		}
		return Reply.rows(rows);
	}

	/** avds: institution slots, bvds: individual slots; only services still on shelf. */
	public static JSONObject getMainPromotion(Store store, Req req) {
		JSONArray avds = new JSONArray();
		JSONArray bvds = new JSONArray();
		for (JSONObject promotion : store.table("promotions")) {
			JSONObject service = store.find("services", "serverid", promotion.optString("serverid"));
			if (service != null && "0".equals(service.optString("ison")) && inCity(promotion, req.str("cityCode"))) {
				JSONObject row = Reply.row("serverid", service.optString("serverid"), "memberid", service.optString("memberid"),
						"imgurl", service.optString("imgurl"), "imgserverurl", Store.IMG_URL, "servertitle", service.optString("servertitle"));
				("a".equals(promotion.optString("ptype")) ? avds : bvds).put(row);
			}
		}
		JSONObject reply = Reply.ok();
		Reply.set(reply, "avds", avds);
		return Reply.set(reply, "bvds", bvds);
	}

	/** The city's services on shelf, newest first, paged. */
	public static JSONObject getMainList(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject service : newest(onShelf(store, req.str("cityCode")), "releasetime")) {
			rows.add(serviceRow(service));
		}
		return Reply.page(rows, req.page());
	}

	/** The most searched keywords first (seeded counts plus the searches made here). */
	public static JSONObject getHotSearch(Store store, Req req) {
		List<JSONObject> words = new ArrayList<JSONObject>(store.table("hotwords"));
		Collections.sort(words, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(number(b, "count"), number(a, "count"));
			}
		});
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < words.size() && i < 10; i++) {
			rows.add(Reply.row("hotkey", words.get(i).optString("hotkey")));
		}
		return Reply.rows(rows);
	}

	/** Services on shelf whose title or note holds the keyword; the keyword is counted for getHotSearch. */
	public static JSONObject serverSearch(Store store, Req req) {
		String keyword = req.str("keyword").trim();
		List<JSONObject> rows = new ArrayList<JSONObject>();
		if (keyword.isEmpty()) {
			return Reply.rows(rows);
		}
		JSONObject word = store.find("hotwords", "hotkey", keyword);
		if (word == null) {
			store.table("hotwords").add(Reply.row("hotkey", keyword, "count", "1"));
		} else {
			Reply.set(word, "count", String.valueOf((long) number(word, "count") + 1));
		}
		for (JSONObject service : newest(onShelf(store, ""), "releasetime")) {
			if (service.optString("servertitle").contains(keyword) || service.optString("servernote").contains(keyword)) {
				rows.add(serviceRow(service));
			}
		}
		return Reply.rows(rows);
	}

	/** Class counts of the city's services on shelf; classname names the requested class. */
	public static JSONObject getServerListSort(Store store, Req req) {
		JSONObject reply = classCounts(store, onShelf(store, req.str("citycode")));
		String classid = req.str("classid");
		return Reply.set(reply, "classname", classid.isEmpty() || "0".equals(classid) ? "全部" : className(store, classid));
	}

	/** typeBy: 1 newest, 2 cheapest, 3 individuals, 4 institutions, 5 nearest. */
	public static JSONObject getServerList(Store store, final Req req) {
		String typeBy = req.str("typeBy");
		List<JSONObject> services = new ArrayList<JSONObject>();
		for (JSONObject service : newest(onShelf(store, req.str("citycode")), "releasetime")) {
			String membertype = memberOf(store, service.optString("memberid")).optString("membertype");
			if (inClass(store, service.optString("classid"), req.str("classid"))
					&& !("3".equals(typeBy) && !"0".equals(membertype)) && !("4".equals(typeBy) && !"1".equals(membertype))) {
				services.add(service);
			}
		}
		if ("2".equals(typeBy)) {
			Collections.sort(services, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(number(a, "money"), number(b, "money"));
				}
			});
		} else if ("5".equals(typeBy)) {
			nearest(services, req);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject service : services) {
			rows.add(withMember(store, serviceRow(service), service.optString("memberid"), "touxiang_url"));
		}
		return Reply.page(rows, req.page());
	}

	/** vds[0]: the service and its provider; num: times bought; pingfen: the provider's rating. */
	public static JSONObject getServerDetail(Store store, Req req) {
		JSONObject service = store.require("services", "serverid", req.str("serverid"), "服务不存在");
		JSONObject row = withMember(store, serviceRow(service), service.optString("memberid"), "touxiang");
		for (String key : new String[] {"ison", "releasetime", "address", "classid"}) {
			Reply.set(row, key, service.optString(key));
		}
		Reply.set(row, "classname", className(store, service.optString("classid")));
		JSONObject reply = Reply.rows(Collections.singletonList(row));
		Reply.set(reply, "num", String.valueOf(store.where("orders", "serverid", service.optString("serverid")).size()));
		return Reply.set(reply, "pingfen", average(comments(store, service.optString("memberid"), "0"), "value0", "value1", "value2"));
	}

	/** Debits the buyer (changetype 3) and opens a service order waiting for the provider (state 11). */
	public static JSONObject buyServer(Store store, Req req) {
		String buyer = self(req);
		JSONObject service = store.require("services", "serverid", req.str("serverid"), "服务不存在");
		if (service.optString("memberid").equals(buyer)) {
			throw Reply.failure("不能购买自己发布的服务");
		}
		if (!"0".equals(service.optString("ison"))) {
			throw Reply.failure("该服务已下架");
		}
		double money = number(service, "money");
		if (store.balance(buyer) < money) {
			throw Reply.failure("余额不足，请先充值");
		}
		store.addBalance(buyer, -money, "3", "购买服务：" + service.optString("servertitle"));
		JSONObject order = OrderController.newOrder(store, "1", "", service.optString("serverid"), buyer,
				service.optString("memberid"), service.optString("servertitle"), service.optString("money"), "11");
		return Reply.set(Reply.ok(), "orderid", order.optString("orderid"));
	}

	public static JSONObject getDemandListSort(Store store, Req req) {
		return classCounts(store, openDemands(store, req.str("citycode")));
	}

	/** typeBy: 1 newest, 2 highest reward, 3 nearest, 4 individuals, 5 institutions; distance in metres. */
	public static JSONObject getDemandList(Store store, Req req) {
		String typeBy = req.str("typeBy");
		List<JSONObject> demands = new ArrayList<JSONObject>();
		for (JSONObject demand : newest(openDemands(store, req.str("citycode")), "releasetime")) {
			String membertype = memberOf(store, demand.optString("memberid")).optString("membertype");
			if (inClass(store, demand.optString("classid"), req.str("classid"))
					&& !("4".equals(typeBy) && !"0".equals(membertype)) && !("5".equals(typeBy) && !"1".equals(membertype))) {
				demands.add(demand);
			}
		}
		if ("2".equals(typeBy)) {
			Collections.sort(demands, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return Double.compare(number(b, "money"), number(a, "money"));
				}
			});
		} else if ("3".equals(typeBy)) {
			nearest(demands, req);
		}
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject demand : demands) {
			JSONObject row = withMember(store, demandRow(demand), demand.optString("memberid"), "touxiang_url");
			double distance = distance(req, demand);
			rows.add(Reply.set(row, "distance", String.format(Locale.US, "%.1f", Math.max(0, distance))));
		}
		return Reply.page(rows, req.page());
	}

	/** flag "1" only when the demand is open, the member is not its publisher and has not bid yet. */
	public static JSONObject getIsBid(Store store, Req req) {
		JSONObject demand = store.require("entrusts", "entrustid", req.str("entrustid"), "委托不存在");
		String memberid = req.str("memberid");
		boolean may = "0".equals(demand.optString("state")) && !demand.optString("memberid").equals(memberid)
				&& bidOf(store, demand.optString("entrustid"), memberid) == null;
		return Reply.set(Reply.ok(), "flag", may ? "1" : "0");
	}

	/** vds[0]: the demand with its class name and number of bids. */
	public static JSONObject getDemandDetail(Store store, Req req) {
		JSONObject demand = store.require("entrusts", "entrustid", req.str("entrustid"), "委托不存在");
		JSONObject row = demandRow(demand);
		for (String key : new String[] {"type", "address", "classid", "imgurl", "state"}) {
			Reply.set(row, key, demand.optString(key));
		}
		Reply.set(row, "imgserverurl", Store.IMG_URL);
		Reply.set(row, "classname", className(store, demand.optString("classid")));
		Reply.set(row, "num", String.valueOf(store.where("bids", "entrustid", demand.optString("entrustid")).size()));
		return Reply.rows(Collections.singletonList(row));
	}

	/** The bidders of a demand (avatar strip), first bid first. */
	public static JSONObject getDemandBid(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject bid : store.where("bids", "entrustid", req.str("entrustid"))) {
			rows.add(withMember(store, new JSONObject(), bid.optString("memberid"), "touxiang"));
		}
		return Reply.rows(rows);
	}

	/** A certified member bids once on an open demand of someone else. */
	public static JSONObject setbid(Store store, Req req) {
		String bidder = self(req);
		JSONObject demand = store.require("entrusts", "entrustid", req.str("entrustid"), "委托不存在");
		if (!"0".equals(demand.optString("state"))) {
			throw Reply.failure("该委托已结束竞标");
		}
		if (demand.optString("memberid").equals(bidder)) {
			throw Reply.failure("不能竞标自己发布的委托");
		}
		if (bidOf(store, demand.optString("entrustid"), bidder) != null) {
			throw Reply.failure("您已竞标过该委托");
		}
		if (!"1".equals(memberOf(store, bidder).optString("iscertified"))) {
			throw Reply.failure("请先完成实名认证");
		}
		if (req.str("bidnote").trim().isEmpty()) {
			throw Reply.failure("请填写竞标留言");
		}
		store.table("bids").add(Reply.row("bidid", store.newId(), "entrustid", demand.optString("entrustid"), "memberid", bidder,
				"bidnote", req.str("bidnote").trim(), "bidtime", Store.now(), "isbid", "0"));
		return Reply.ok();
	}

	/** The top classes, each with its child classes. */
	public static JSONObject getClass(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject top : store.where("classes", "parentclassid", "")) {
			JSONArray children = new JSONArray();
			for (JSONObject child : store.where("classes", "parentclassid", top.optString("classid"))) {
				children.put(Reply.row("classid", child.optString("classid"), "classname", child.optString("classname"),
						"ishot", child.optString("ishot", "0")));
			}
			rows.add(Reply.row("classid", top.optString("classid"), "classname", top.optString("classname"),
					"imgurl", top.optString("imgurl"), "child", children));
		}
		return Reply.rows(rows);
	}

	/** Stores pictures 0 and 1; imgurl: their paths joined by "@@@" ("" when none arrived). */
	public static JSONObject setEntrustPic0(Store store, Req req) {
		String paths = pictures(store, req, "imgBase640", "imgBase641");
		JSONObject reply = paths.isEmpty() ? Reply.fail("图片上传失败") : Reply.ok();
		return Reply.set(reply, "imgurl", paths);
	}

	/** Publishes an open demand; the reward is held from the balance (changetype 2). */
	public static JSONObject setEntrust(Store store, Req req) {
		String id = self(req);
		if (store.find("classes", "classid", req.str("classid")) == null) {
			throw Reply.failure("请选择分类");
		}
		if (req.str("entrustnote").trim().isEmpty()) {
			throw Reply.failure("请填写委托内容");
		}
		double money = req.num("money");
		if (money <= 0) {
			throw Reply.failure("请设置酬金");
		}
		if (store.balance(id) < money) {
			throw Reply.failure("余额不足，请先充值");
		}
		String imgurl = joinPaths(req.str("imgurl"), pictures(store, req, "imgBase642", "imgBase643"));
		store.addBalance(id, -money, "2", "发布委托");
		JSONObject demand = Reply.row("entrustid", store.newId(), "memberid", id, "classid", req.str("classid"),
				"entrustnote", req.str("entrustnote").trim(), "type", req.str("type"), "address", req.str("address"),
				"weidu", req.str("weidu"), "jingdu", req.str("jingdu"), "citycode", req.str("cityCode"),
				"money", Reply.text(money), "imgurl", imgurl, "releasetime", Store.now(), "state", "0");
		store.table("entrusts").add(demand);
		return Reply.set(Reply.ok(), "entrustid", demand.optString("entrustid"));
	}

	/** Publishes a service on shelf; certified members only. */
	public static JSONObject setEntrustServer(Store store, Req req) {
		String id = self(req);
		if (!"1".equals(memberOf(store, id).optString("iscertified"))) {
			throw Reply.failure("认证会员才能发布服务");
		}
		if (store.find("classes", "classid", req.str("classid")) == null) {
			throw Reply.failure("请选择分类");
		}
		if (req.str("servertitle").trim().isEmpty()) {
			throw Reply.failure("请填写服务标题");
		}
		double money = req.num("money");
		if (money <= 0) {
			throw Reply.failure("请填写价格");
		}
		String imgurl = joinPaths(req.str("imgurl"), pictures(store, req, "imgBase642", "imgBase643"));
		JSONObject service = Reply.row("serverid", store.newId(), "memberid", id, "classid", req.str("classid"),
				"servertitle", req.str("servertitle").trim(), "servernote", req.str("servernote").trim(), "type", req.str("type"),
				"address", req.str("address"), "weidu", req.str("weidu"), "jingdu", req.str("jingdu"), "citycode", req.str("cityCode"),
				"money", Reply.text(money), "unit", req.str("unit").trim(), "imgurl", imgurl, "releasetime", Store.now(), "ison", "0");
		store.table("services").add(service);
		return Reply.set(Reply.ok(), "serverid", service.optString("serverid"));
	}

	/** The member's own services: flag "0" all, "1" on shelf, "2" off shelf; num = times bought. */
	public static JSONObject getMyServerList(Store store, Req req) {
		String id = self(req);
		String flag = req.str("flag");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject service : newest(store.where("services", "memberid", id), "releasetime")) {
			String ison = service.optString("ison");
			if (("1".equals(flag) && !"0".equals(ison)) || ("2".equals(flag) && !"1".equals(ison))) {
				continue;
			}
			rows.add(Reply.row("serverid", service.optString("serverid"), "memberid", id, "servertitle", service.optString("servertitle"),
					"releasetime", service.optString("releasetime"), "classname", className(store, service.optString("classid")),
					"num", String.valueOf(store.where("orders", "serverid", service.optString("serverid")).size()), "ison", ison));
		}
		return Reply.page(rows, req.page());
	}

	public static JSONObject serverOff(Store store, Req req) {
		JSONObject service = ownService(store, req);
		if (!"0".equals(service.optString("ison"))) {
			throw Reply.failure("该服务已下架");
		}
		Reply.set(service, "ison", "1");
		return Reply.ok();
	}

	public static JSONObject serverOn(Store store, Req req) {
		JSONObject service = ownService(store, req);
		if (!"1".equals(service.optString("ison"))) {
			throw Reply.failure("该服务已上架");
		}
		Reply.set(service, "ison", "0");
		return Reply.ok();
	}

	/** Only a service off shelf can be deleted (the delete button is offered in the off-shelf list only). */
	public static JSONObject serverDelete(Store store, Req req) {
		JSONObject service = ownService(store, req);
		if (!"1".equals(service.optString("ison"))) {
			throw Reply.failure("请先下架该服务再删除");
		}
		store.table("services").remove(service);
		return Reply.ok();
	}

	/**
	 * vds[0]: note, finish_num (orders finished as worker), release_num (demands and services published);
	 * vds[1]: ratings received from payers (cflag "0"); vds[2]: ratings received from workers (cflag "1").
	 */
	public static JSONObject getPersonalDetail(Store store, Req req) {
		String id = req.str("memberid");
		JSONObject member = store.require("members", "memberid", id, "会员不存在");
		int finished = 0;
		for (JSONObject order : store.where("orders", "workerid", id)) {
			if ("8".equals(order.optString("state"))) {
				finished++;
			}
		}
		int released = store.where("entrusts", "memberid", id).size() + store.where("services", "memberid", id).size();
		List<JSONObject> asWorker = comments(store, id, "0");
		List<JSONObject> asPayer = comments(store, id, "1");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		rows.add(Reply.row("note", member.optString("note"), "finish_num", String.valueOf(finished), "release_num", String.valueOf(released)));
		rows.add(Reply.row("out_num", String.valueOf(asWorker.size()), "attitude", average(asWorker, "value0"),
				"speed", average(asWorker, "value1"), "quality", average(asWorker, "value2")));
		rows.add(Reply.row("in_num", String.valueOf(asPayer.size()), "sincerity", average(asPayer, "value0"),
				"friendly", average(asPayer, "value1"), "overall", average(asPayer, "value2")));
		return Reply.rows(rows);
	}

	/** The comments a member received: flag "0" those written by payers, "1" those written by workers; newest first. */
	public static JSONObject getPersonalEvaluate(Store store, Req req) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : newest(comments(store, req.str("memberid"), req.str("flag")), "scoretime")) {
			rows.add(Reply.row("nickname", memberOf(store, comment.optString("scorememberid")).optString("nickname"),
					"scoretime", comment.optString("scoretime"), "evaluate", comment.optString("evaluate"),
					"describe", comment.optString("describe")));
		}
		return Reply.page(rows, req.page());
	}

	// ---- shared with OrderController ----

	/** The caller (_MemberID, or the memberid field when the call carries none); "" answers flag "0". */
	static String self(Req req) {
		String id = req.caller().isEmpty() ? req.str("memberid") : req.caller();
		if (id.isEmpty()) {
			throw Reply.failure("请先登录");
		}
		return id;
	}

	/** The member row, or an empty row for an unknown id. */
	static JSONObject memberOf(Store store, String memberid) {
		JSONObject member = store.find("members", "memberid", memberid);
		return member == null ? new JSONObject() : member;
	}

	/** Adds memberid and the member's public fields to a row; the avatar URL goes under avatarKey. */
	static JSONObject withMember(Store store, JSONObject row, String memberid, String avatarKey) {
		JSONObject member = memberOf(store, memberid);
		Reply.set(row, "memberid", memberid);
		Reply.set(row, avatarKey, member.optString("touxiang"));
		for (String key : new String[] {"nickname", "sex", "levelvalue", "iscertified", "membertype"}) {
			Reply.set(row, key, member.optString(key));
		}
		return row;
	}

	static double number(JSONObject row, String key) {
		try {
			return Double.parseDouble(row.optString(key).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static JSONObject demandRow(JSONObject demand) {
		return Reply.row("entrustid", demand.optString("entrustid"), "memberid", demand.optString("memberid"),
				"entrustnote", demand.optString("entrustnote"), "note", demand.optString("entrustnote"),
				"money", demand.optString("money"), "releasetime", demand.optString("releasetime"),
				"weidu", demand.optString("weidu"), "jingdu", demand.optString("jingdu"));
	}

	/** Rows sorted by a time field, newest first (the later-added row first on a tie). */
	static List<JSONObject> newest(List<JSONObject> rows, final String timeKey) {
		List<JSONObject> sorted = new ArrayList<JSONObject>(rows);
		Collections.reverse(sorted);
		Collections.sort(sorted, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(timeKey).compareTo(a.optString(timeKey));
			}
		});
		return sorted;
	}

	// ---- helpers ----

	private static boolean inCity(JSONObject item, String citycode) {
		String city = item.optString("citycode");
		return citycode.isEmpty() || city.equals(citycode) || "all".equals(city);
	}

	/** classid "0" (or none) is every class; a top class takes in its child classes. */
	private static boolean inClass(Store store, String itemClass, String classid) {
		if (classid.isEmpty() || "0".equals(classid) || classid.equals(itemClass)) {
			return true;
		}
		JSONObject type = store.find("classes", "classid", itemClass);
		return type != null && classid.equals(type.optString("parentclassid"));
	}

	private static String className(Store store, String classid) {
		JSONObject type = store.find("classes", "classid", classid);
		return type == null ? "" : type.optString("classname");
	}

	private static List<JSONObject> onShelf(Store store, String citycode) {
		List<JSONObject> services = new ArrayList<JSONObject>();
		for (JSONObject service : store.table("services")) {
			if ("0".equals(service.optString("ison")) && inCity(service, citycode)) {
				services.add(service);
			}
		}
		return services;
	}

	private static List<JSONObject> openDemands(Store store, String citycode) {
		List<JSONObject> demands = new ArrayList<JSONObject>();
		for (JSONObject demand : store.table("entrusts")) {
			if ("0".equals(demand.optString("state")) && inCity(demand, citycode)) {
				demands.add(demand);
			}
		}
		return demands;
	}

	/** The row shape of the service lists (ServiceAdapter). */
	private static JSONObject serviceRow(JSONObject service) {
		return Reply.row("serverid", service.optString("serverid"), "memberid", service.optString("memberid"),
				"servertitle", service.optString("servertitle"), "servernote", service.optString("servernote"),
				"money", service.optString("money"), "unit", service.optString("unit"), "type", service.optString("type"),
				"imgurl", service.optString("imgurl"), "imgserverurl", Store.IMG_URL);
	}

	/** vdsclass (top classes) and vdsclasschilds with the number of the given items in each. */
	private static JSONObject classCounts(Store store, List<JSONObject> items) {
		JSONArray tops = new JSONArray();
		JSONArray children = new JSONArray();
		for (JSONObject type : store.table("classes")) {
			String classid = type.optString("classid");
			int num = 0;
			for (JSONObject item : items) {
				if (inClass(store, item.optString("classid"), classid)) {
					num++;
				}
			}
			JSONObject row = Reply.row("classid", classid, "classname", type.optString("classname"), "num", String.valueOf(num));
			if (type.optString("parentclassid").isEmpty()) {
				tops.put(row);
			} else {
				children.put(Reply.set(row, "parentclassid", type.optString("parentclassid")));
			}
		}
		JSONObject reply = Reply.ok();
		Reply.set(reply, "vdsclass", tops);
		return Reply.set(reply, "vdsclasschilds", children);
	}

	/** Metres from the sender's weidu/jingdu to the item, or -1 when either place is unknown. */
	private static double distance(Req req, JSONObject item) {
		double lat1 = req.num("weidu"), lng1 = req.num("jingdu");
		double lat2 = number(item, "weidu"), lng2 = number(item, "jingdu");
		if ((lat1 == 0 && lng1 == 0) || (lat2 == 0 && lng2 == 0)) {
			return -1;
		}
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Nearest first; items with no known place last. */
	private static void nearest(List<JSONObject> items, final Req req) {
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				double da = distance(req, a), db = distance(req, b);
				return Double.compare(da < 0 ? Double.MAX_VALUE : da, db < 0 ? Double.MAX_VALUE : db);
			}
		});
	}

	private static JSONObject bidOf(Store store, String entrustid, String memberid) {
		for (JSONObject bid : store.where("bids", "entrustid", entrustid)) {
			if (bid.optString("memberid").equals(memberid)) {
				return bid;
			}
		}
		return null;
	}

	private static JSONObject ownService(Store store, Req req) {
		JSONObject service = store.require("services", "serverid", req.str("serverid"), "服务不存在");
		if (!service.optString("memberid").equals(self(req))) {
			throw Reply.failure("只能管理自己发布的服务");
		}
		return service;
	}

	private static List<JSONObject> comments(Store store, String memberid, String cflag) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject comment : store.where("comments", "memberid", memberid)) {
			if (comment.optString("cflag").equals(cflag)) {
				rows.add(comment);
			}
		}
		return rows;
	}

	/** The mean of the given score fields over the comments, one decimal; "0" when there are none. */
	static String average(List<JSONObject> comments, String... keys) {
		double sum = 0;
		int count = 0;
		for (JSONObject comment : comments) {
			for (String key : keys) {
				sum += number(comment, key);
				count++;
			}
		}
		return count == 0 ? "0" : String.format(Locale.US, "%.1f", sum / count);
	}

	/**
	 * Base64 pictures (line breaks removed) kept in store.images; answers their paths joined by "@@@".
	 * A field that is not valid Base64 answers flag "0".
	 */
	private static String pictures(Store store, Req req, String... keys) {
		String paths = "";
		for (String key : keys) {
			String base64 = req.str(key).replaceAll("\\s", "");
			if (base64.isEmpty()) {
				continue;
			}
			byte[] image;
			try {
				image = Base64.getDecoder().decode(base64);
			} catch (IllegalArgumentException e) {
				throw Reply.failure("图片格式错误");
			}
			String path = "upload/" + store.newId() + ".jpg";
			store.images.put(path, image);
			paths = joinPaths(paths, path);
		}
		return paths;
	}

	private static String joinPaths(String a, String b) {
		return a.isEmpty() ? b : b.isEmpty() ? a : a + "@@@" + b;
	}
}
