// Stand-in for the app's backend server: cities, top recommendations, shops (neighbour list, search, detail), coupon offers, grabs, recommendation messages.
package com.zaltatra.stubserver;

import static com.zaltatra.stubserver.StubServer.*;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

class Shops {
	static void init() {
		route("/api/cities", r -> ok("cities", seed.getJSONArray("cities")));
		route("/api/cities/hot", Shops::hotCities);
		route("/api/recommend/top", Shops::top);
		route("/api/shops/neighbor", r -> page(near(r, s -> (r.i("takeaway") != 2 || s.optInt("takeawayExist") == 1)
				&& (r.i("filter") != 1 || s.optInt("canSubmit") == 1)), r));
		route("/api/shops/search", Shops::search);
		route("/api/shops/detail", Shops::detail);
		route("/api/shops/like", Shops::like);
		route("/web/coupon/claim", Shops::claim);
		route("/web/appdownload.html", r -> html("应用下载", "<p>扫描二维码或在应用商店搜索下载最新版本。</p>"));
		route("/api/grab", Shops::grab);
		route("/api/recommend/message", Shops::message);
		route("/api/recommend/foods", r -> {
			JSONObject msg = msg(r.num("msgId"));
			if (msg == null)
				return fail("推荐不存在");
			JSONArray a = new JSONArray();
			for (JSONObject f : list(msg, "foods"))
				a.put(new JSONObject(f.toString()).put("msgId", msg.getLong("messageId")).put("updateTime", msg.getLong("updateTime")));
			return ok("data", a);
		});
	}

	static Object hotCities(Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject c : list(seed, "cities"))
			if (c.optInt("hot") == 1)
				a.put(obj("cityId", c.getInt("id"), "cityName", c.getString("name"), "lat", c.getDouble("lat"), "lon", c.getDouble("lon")));
		return ok("data", a);
	}

	static Object top(Req r) throws Exception {
		JSONArray a = new JSONArray();
		for (JSONObject t : list(seed, "top"))
			if (t.getInt("cityId") == r.i("cityId"))
				a.put(obj("picture", t.getString("picture"), "type", t.getInt("type"), "shopId", t.optLong("shopId"), "messageId", t.optLong("messageId"),
						"tableId", t.optLong("tableId"), "seatId", t.optLong("seatId"), "keyword", t.optString("keyword"), "link", t.optString("link").replace("{web}", web()),
						"linkTitle", t.optString("linkTitle")));
		return ok("data", a);
	}

	/** The list item of a shop (NeighborShop / SearchedShop keys) with its distance in km from (lat, lon). */
	static JSONObject item(JSONObject s, double lat, double lon) throws Exception {
		JSONObject o = new JSONObject(s.toString());
		for (String k : new String[] { "tags", "offers", "menu", "telephone", "cityId" })
			o.remove(k);
		JSONArray menu = s.optJSONArray("menu");
		o.put("menuExist", menu != null && menu.length() > 0 ? 1 : 0).put("messageExist", s.optLong("messageId") > 0 ? 1 : 0)
				.put("messageId", s.optLong("messageId")).put("tableExist", s.optInt("tableExist")).put("canSubmit", s.optInt("canSubmit"))
				.put("discountExist", s.optString("discountInfo").isEmpty() ? 0 : 1).put("takeawayExist", s.optInt("takeawayExist"))
				.put("distance", Math.round(km(lat, lon, s.getDouble("lat"), s.getDouble("lon")) * 1000) / 1000.0);
		return o;
	}

	/** Shops of the request's city (all when cityId is 0) that pass f, nearest first. */
	static List<JSONObject> near(Req r, Predicate<JSONObject> f) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject s : list(seed, "shops"))
			if ((r.i("cityId") <= 0 || s.getInt("cityId") == r.i("cityId")) && f.test(s))
				l.add(item(s, r.p.optDouble("lat", 0), r.p.optDouble("lon", 0)));
		l.sort(Comparator.comparingDouble(o -> o.optDouble("distance")));
		return l;
	}

	static boolean hasTag(JSONObject s, String tag) {
		JSONArray t = s.optJSONArray("tags");
		for (int n = 0; t != null && n < t.length(); n++)
			if (t.optString(n).equals(tag))
				return true;
		return false;
	}

	static Object search(Req r) throws Exception {
		String key = r.str("keyword"), tag = r.str("tag");
		if (key.isEmpty() && tag.isEmpty())
			return fail("请输入关键字");
		JSONArray a = new JSONArray(), tags = new JSONArray();
		for (JSONObject s : near(r, s -> tag.isEmpty() ? s.optString("shopName").contains(key) || s.optString("address").contains(key)
				|| s.optString("tags").contains(key) : hasTag(s, tag)))
			a.put(s);
		List<String> seen = new ArrayList<String>();
		for (JSONObject s : list(seed, "shops")) {
			JSONArray t = s.optJSONArray("tags");
			for (int n = 0; t != null && n < t.length(); n++)
				if ((r.i("cityId") <= 0 || s.getInt("cityId") == r.i("cityId")) && !seen.contains(t.getString(n))) {
					seen.add(t.getString(n));
					tags.put(t.getString(n));
				}
		}
		return ok("data", a, "tags", tags);
	}

	/** An offer as the app's Coupon reads it; its url is the claim page, for uid when known. */
	static JSONObject offer(JSONObject s, JSONObject o, String uid) throws Exception {
		return obj("id", o.getLong("id"), "code", "", "sn", "", "name", o.getString("name"), "value", o.getString("value"), "shopId", s.getLong("shopId"),
				"minAmount", o.optInt("minAmount"), "expireTime", now() + o.optInt("days", 30) * DAY,
				"url", web() + "web/coupon/claim?offerId=" + o.getLong("id") + (uid.isEmpty() ? "" : "&uid=" + uid));
	}

	static Object detail(Req r) throws Exception {
		JSONObject s = shop(r.num("shopId"));
		if (s == null)
			return fail("商家不存在");
		JSONArray offers = new JSONArray();
		for (JSONObject o : list(s, "offers"))
			offers.put(offer(s, o, member(r) == null ? "" : r.str("uid")));
		JSONObject info = obj("shopId", s.getLong("shopId"), "shopName", s.getString("shopName"), "telephone", s.getString("telephone"),
				"address", s.getString("address"), "picture", s.getString("picture"), "averagePrice", s.getString("averagePrice"),
				"lon", s.getDouble("lon"), "lat", s.getDouble("lat"), "stars", s.getInt("stars"), "city", s.getInt("cityId"),
				"canSubmit", s.optInt("canSubmit"), "takeawayExist", s.optInt("takeawayExist"));
		return ok("shop", info, "takeaway", item(s, r.p.optDouble("lat", 0), r.p.optDouble("lon", 0)), "couponData", offers);
	}

	/** Gives the member a coupon from the shop's offer. */
	static JSONObject give(JSONObject m, JSONObject s, JSONObject o) throws Exception {
		JSONObject c = offer(s, o, "");
		c.put("id", ++ids).put("url", "").put("shopName", s.getString("shopName"))
				.put("code", Long.toHexString(codes.nextLong() | Long.MIN_VALUE).substring(0, 8).toUpperCase())
				.put("sn", String.format("%04d %04d %04d", codes.nextInt(10000), codes.nextInt(10000), codes.nextInt(10000)))
				.put("_uid", m.getString("uid")).put("_offerId", o.getLong("id")).put("_used", 0);
		coupons.add(c);
		return c;
	}

	static Object claim(Req r) throws Exception {
		JSONObject m = member(r);
		for (JSONObject s : list(seed, "shops"))
			for (JSONObject o : list(s, "offers")) {
				if (o.getLong("id") != r.num("offerId"))
					continue;
				String title = s.getString("shopName") + " " + o.getString("name");
				if (m == null)
					return html(title, "<p>请先登录后再领取红包</p>");
				for (JSONObject c : coupons)
					if (c.getString("_uid").equals(m.getString("uid")) && c.getLong("_offerId") == o.getLong("id"))
						return html(title, "<p>您已领取过该红包，券号 " + c.getString("sn") + "</p>");
				JSONObject c = give(m, s, o);
				return html(title, "<p>领取成功！" + c.getString("value") + "元红包已放入我的红包，券号 " + c.getString("sn") + "</p>");
			}
		return html("领取红包", "<p>该红包不存在或已下架</p>");
	}

	/** Shake: a member's daily quota; by chance a coupon from the shop's (or the nearest shop's) offer, rice points, or nothing. */
	static Object grab(Req r) throws Exception {
		JSONObject m = member(r);
		if (m == null)
			return fail("请先登录");
		int left = Members.grabLeft(m);
		if (left <= 0)
			return fail("今天的机会已经用完了，明天再来吧", "grab_left", 0);
		m.put("_grabUsed", seed.optInt("grabPerDay", 10) - --left).put("_grabDay", today());
		JSONObject s = shop(r.num("shopId"));
		List<JSONObject> l = s == null ? near(r, x -> x.has("offers")) : null;
		if (l != null && !l.isEmpty())
			s = shop(l.get(0).getLong("shopId"));
		int draw = rnd.nextInt(100);
		List<JSONObject> offers = s == null ? new ArrayList<JSONObject>() : list(s, "offers");
		if (draw < 40 && !offers.isEmpty()) {
			JSONObject c = give(m, s, offers.get(rnd.nextInt(offers.size())));
			return ok("grab_left", left, "data", obj("type", 1, "couponName", c.getString("shopName") + c.getString("name"), "coupon", pub(c)));
		}
		if (draw < 75) {
			int score = (1 + rnd.nextInt(10)) * 10;
			coin(m, score, "摇一摇");
			return ok("grab_left", left, "data", obj("type", 2, "score", score));
		}
		return fail("什么也没摇到，再试一次吧", "grab_left", left);
	}

	static JSONObject msg(long id) throws Exception {
		for (JSONObject m : list(seed, "messages"))
			if (m.getLong("messageId") == id)
				return m;
		return null;
	}

	static Object message(Req r) throws Exception {
		JSONObject msg = msg(r.num("msgId")), s = msg == null ? null : shop(msg.getLong("shopId"));
		if (s == null)
			return fail("推荐不存在");
		JSONObject o = new JSONObject(msg.toString());
		o.remove("foods");
		for (String k : new String[] { "shopId", "shopName", "telephone", "address", "averagePrice", "lon", "lat", "cityId" })
			o.put(k, s.get(k));
		o.put("menuExist", s.has("menu") ? 1 : 0);
		return ok("shop", o);
	}

	static Object like(Req r) throws Exception {
		JSONObject m = member(r);
		if (m == null)
			return fail("请先登录");
		for (JSONObject l : likes)
			if (l.getString("uid").equals(m.getString("uid")) && l.getLong("msgId") == r.num("msgId"))
				return fail("已经喜欢过了");
		likes.add(obj("uid", m.getString("uid"), "msgId", r.num("msgId"), "shopId", r.num("shopId"), "time", now()));
		return ok("msg", "喜欢成功");
	}
}
