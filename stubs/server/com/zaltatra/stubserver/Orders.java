// Stand-in for the app's backend server: shop menus, dish tickets (orders) and takeaway addresses.
package com.zaltatra.stubserver;

import static com.zaltatra.stubserver.StubServer.*;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

class Orders {
	static void init() {
		route("/api/menu", Orders::menu);
		route("/api/ticket/submit", Orders::submit);
		route("/api/ticket/detail", r -> {
			JSONObject t = mine(r);
			return t == null ? fail("订单不存在") : merge(ok(), pub(t));
		});
		route("/api/ticket/list", r -> {
			JSONObject m = member(r);
			if (m == null)
				return fail("请先登录");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject t : tickets)
				if (t.getString("_uid").equals(m.getString("uid")))
					l.add(t);
			Collections.reverse(l);
			return page(l, r);
		});
		route("/api/ticket/delete", r -> {
			JSONObject t = mine(r);
			if (t == null || t.getInt("status") != 0)
				return fail("只能删除未提交的订单");
			tickets.remove(t);
			return ok("msg", "已删除");
		});
		route("/api/ticket/refund", Orders::refund);
		route("/api/ticket/confirm", r -> {
			JSONObject t = mine(r);
			if (t == null || t.getInt("status") != 3)
				return fail("订单尚未送达");
			t.put("status", 4);
			return ok("msg", "已确认收货", "status", 4);
		});
		route("/admin/ticket-status", r -> {
			JSONObject t = Pay.ticket(r.num("ticketId"));
			if (t == null)
				return fail("订单不存在");
			t.put("status", r.i("status"));
			return ok();
		});
		route("/api/address/list", r -> {
			JSONArray a = new JSONArray();
			for (JSONObject o : addresses)
				if (o.getString("uid").equals(r.str("uid")))
					a.put(o);
			return member(r) == null ? fail("请先登录") : ok("data", a);
		});
		route("/api/address/save", Orders::saveAddress);
		route("/api/address/delete", r -> {
			JSONObject a = address(r.str("uid"), r.num("id"));
			if (a == null)
				return fail("地址不存在");
			addresses.remove(a);
			return ok("msg", "已删除");
		});
	}

	static JSONObject mine(Req r) throws Exception {
		JSONObject m = member(r), t = Pay.ticket(r.num("ticketId"));
		return m == null || t == null || !t.getString("_uid").equals(m.getString("uid")) ? null : t;
	}

	static JSONObject dish(JSONObject s, JSONObject d, int order) throws Exception {
		long time = seed.optLong("time", 1400000000000L);
		return obj("dishId", d.getLong("dishId"), "shopId", s.getLong("shopId"), "shopName", s.getString("shopName"), "typeId", d.getInt("typeId"),
				"typeName", d.getString("typeName"), "typeOrder", d.getInt("typeId"), "dishName", d.getString("dishName"), "picture", d.getString("picture"),
				"thumbnail", thumb(d.getString("picture")), "price", d.getInt("price"), "priceOrig", d.optInt("priceOrig", d.getInt("price")),
				"content", d.optString("content"), "dishOrder", order, "isShow", 1, "stars", d.optInt("stars"), "updateTime", time, "createTime", time);
	}

	static Object menu(Req r) throws Exception {
		JSONObject s = shop(r.num("shopId"));
		if (s == null)
			return fail("商家不存在");
		List<JSONObject> menu = list(s, "menu");
		if (menu.isEmpty())
			return fail("菜单尚未准备好");
		JSONArray a = new JSONArray();
		for (int n = 0; n < menu.size(); n++)
			a.put(dish(s, menu.get(n), n + 1));
		return ok("data", a);
	}

	static int minutes(String hm) {
		String[] p = hm.split(":");
		return Integer.parseInt(p[0].trim()) * 60 + Integer.parseInt(p[1].trim());
	}

	/** New (ticketId 0) or changed draft; prices from the shop's own menu; operState 0 keeps it a draft (status 0), else submitted (1). */
	static Object submit(Req r) throws Exception {
		JSONObject m = member(r), s = shop(r.num("shopId")), t = null;
		if (m == null)
			return fail("请先登录");
		String tel = r.str("tel").isEmpty() ? m.optString("tel") : r.str("tel"), addr = r.str("address");
		if (tel.isEmpty())
			return fail("请先绑定手机号");
		if (s == null || s.optInt("canSubmit") != 1)
			return fail("该商家暂不支持在线点菜");
		if (r.num("ticketId") > 0 && (t = mine(r)) == null)
			return fail("订单不存在");
		if (t != null && t.getInt("status") != 0)
			return fail("订单已提交，不能修改");
		JSONArray in = r.p.optJSONArray("dishes"), lines = new JSONArray();
		int total = 0, qty = 0, type = r.i("type") == 2 ? 2 : 1;
		StringBuilder names = new StringBuilder();
		for (int n = 0; in != null && n < in.length(); n++) {
			JSONObject d = null, want = in.getJSONObject(n);
			for (JSONObject x : list(s, "menu"))
				if (x.getLong("dishId") == want.optLong("dishId"))
					d = x;
			int q = want.optInt("qty");
			if (d == null || q <= 0)
				return fail("菜品有误，请重新点菜");
			lines.put(obj("itemId", ++ids, "dishId", d.getLong("dishId"), "dishName", d.getString("dishName"), "price", d.getInt("price"), "qty", q));
			total += d.getInt("price") * q;
			qty += q;
			names.append(names.length() > 0 ? "、" : "").append(d.getString("dishName"));
		}
		if (qty == 0)
			return fail("请先点菜");
		long arrive = r.num("arriveTime");
		if (type == 2) {
			JSONObject a = address(m.getString("uid"), r.num("addressId"));
			if (addr.isEmpty() && a != null)
				addr = a.getString("addr");
			if (s.optInt("takeawayExist") != 1)
				return fail("该商家不支持外卖");
			if (total < s.optInt("priceLimit"))
				return fail("未达到起送金额" + yuan(s.optInt("priceLimit")) + "元");
			if (addr.isEmpty())
				return fail("请选择送餐地址");
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(arrive * 1000);
			int at = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
			if (arrive <= 0 || at < minutes(s.optString("shipStart", "0:00")) || at > minutes(s.optString("shipEnd", "23:59")))
				return fail("不在配送时间内");
		}
		if (t == null) {
			t = obj("ticketId", ++ids, "createTime", now(), "_uid", m.getString("uid"));
			tickets.add(t);
		}
		int status = r.i("operState") == 0 ? 0 : 1;
		merge(t, obj("shopId", s.getLong("shopId"), "shopName", s.getString("shopName"), "people", r.i("people"), "memberTel", tel, "priceTotal", total,
				"qtyTotal", qty, "type", type, "status", status, "note", r.str("note"), "isShow", 1, "payTime", 0, "orderTime", status == 0 ? 0 : now(),
				"dishName", names.toString(), "address", addr, "receiptNote", r.str("receiptNote"), "arriveTime", type == 2 ? arrive : 0, "dishes", lines));
		return merge(ok("msg", status == 0 ? "已暂存" : "订单已提交"), pub(t));
	}

	static Object refund(Req r) throws Exception {
		JSONObject t = mine(r);
		if (t == null || t.getInt("status") < 1 || t.getInt("status") > 3)
			return fail("该订单不能退单");
		for (JSONObject p : payments)
			if (p.getLong("_ticketId") == t.getLong("ticketId") && p.getInt("status") == 1)
				Pay.refund(p);
		t.put("status", 5);
		return ok("msg", "退单成功", "status", 5);
	}

	static JSONObject address(String uid, long id) throws Exception {
		for (JSONObject a : addresses)
			if (a.getLong("id") == id && a.getString("uid").equals(uid))
				return a;
		return null;
	}

	/** New or changed address; the saved one becomes the member's selected address. */
	static Object saveAddress(Req r) throws Exception {
		JSONObject m = member(r), a = null;
		if (m == null)
			return fail("请先登录");
		if (r.num("id") > 0 && (a = address(m.getString("uid"), r.num("id"))) == null)
			return fail("地址不存在");
		if (r.str("name").isEmpty() || r.str("addr").isEmpty())
			return fail("联系人和地址不能为空");
		if (!r.str("tel").matches("[0-9-]{7,20}"))
			return fail("电话号码不正确");
		if (a == null)
			addresses.add(a = obj("id", ++ids, "uid", m.getString("uid")));
		for (JSONObject o : addresses)
			if (o.getString("uid").equals(m.getString("uid")))
				o.put("selected", 0);
		a.put("name", r.str("name")).put("tel", r.str("tel")).put("addr", r.str("addr")).put("selected", 1);
		return ok("msg", "已保存", "id", a.getLong("id"));
	}
}
