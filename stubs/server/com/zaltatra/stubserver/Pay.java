// Stand-in for the app's backend server: coupons usable for a payment, orders, the payment provider's notify, my payments, refunds.
package com.zaltatra.stubserver;

import static com.zaltatra.stubserver.StubServer.*;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;

class Pay {
	static KeyPair key;

	static void init() {
		route("/api/pay/coupons", Pay::coupons);
		route("/api/pay/order", Pay::order);
		route("/api/pay/notify", Pay::notify);
		route("/admin/pay-notify", Pay::notify);
		route("/api/pay/list", r -> {
			JSONObject m = member(r);
			if (m == null)
				return fail("请先登录");
			List<JSONObject> l = new ArrayList<JSONObject>();
			for (JSONObject p : payments)
				if (p.getString("_uid").equals(m.getString("uid")))
					l.add(p);
			Collections.reverse(l);
			return page(l, r);
		});
		route("/api/pay/cancel", Pay::cancel);
	}

	static int value(JSONObject c) {
		return Math.round(Float.parseFloat(c.optString("value", "0")) * 100);
	}

	/** The member's unused, unexpired coupons for the shop (or any shop) whose minimum is within amount, best first. */
	static List<JSONObject> usable(JSONObject m, long shopId, int amount) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		for (JSONObject c : coupons)
			if (c.getString("_uid").equals(m.getString("uid")) && c.getInt("_used") == 0 && c.getLong("expireTime") > now()
					&& (c.getLong("shopId") == 0 || c.getLong("shopId") == shopId) && c.optInt("minAmount") <= amount)
				l.add(c);
		l.sort((a, b) -> value(b) - value(a));
		return l;
	}

	static Object coupons(Req r) throws Exception {
		JSONObject m = member(r);
		if (m == null)
			return fail("请先登录");
		JSONArray a = new JSONArray();
		for (JSONObject c : usable(m, r.num("shopId"), r.i("amount")))
			a.put(pub(c));
		return ok("coupon_list", a, "data", obj("score", Math.max(0, Math.min(m.optInt("score"), r.i("amount")))));
	}

	static JSONObject ticket(long id) throws Exception {
		for (JSONObject t : tickets)
			if (t.getLong("ticketId") == id)
				return t;
		return null;
	}

	/** Checks amount = original - coupon - points and records an unpaid payment, with the channel's signed order. */
	static Object order(Req r) throws Exception {
		JSONObject m = member(r), s = shop(r.num("shopId")), c = null, t = null;
		if (m == null)
			return fail("请先登录");
		if (s == null || s.optInt("canSubmit") != 1)
			return fail("该商家暂不支持在线支付");
		int amount = r.i("amount"), score = r.i("score"), original;
		String code = r.str("couponCode"), channel = r.str("channel");
		if (!code.isEmpty()) {
			for (JSONObject o : coupons)
				if (o.getString("code").equals(code) && o.getString("_uid").equals(m.getString("uid")))
					c = o;
			if (c == null || c.getInt("_used") == 1 || c.getLong("expireTime") < now() || (c.getLong("shopId") != 0 && c.getLong("shopId") != s.getLong("shopId")))
				return fail("红包不可用");
		}
		if (score < 0 || score > m.optInt("score"))
			return fail("米数不足");
		if (r.num("ticketId") > 0) {
			t = ticket(r.num("ticketId"));
			if (t == null || !t.getString("_uid").equals(m.getString("uid")) || t.getInt("status") > 1)
				return fail("订单不存在或已支付");
			original = t.getInt("priceTotal");
		} else
			original = r.p.has("original") ? r.i("original") : amount + score + (c == null ? 0 : value(c));
		if (c != null && c.optInt("minAmount") > original)
			return fail("未达到红包使用条件");
		if (amount <= 0 || amount != original - score - (c == null ? 0 : value(c)))
			return fail("支付金额有误");
		String no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + (++ids), subject = r.str("subject");
		payments.add(obj("id", ids, "shopId", s.getLong("shopId"), "shopName", s.getString("shopName"), "outTradeNo", no, "subject", subject,
				"priceTotal", yuan(amount), "status", 0, "createTime", now(), "_uid", m.getString("uid"), "_amount", amount, "_original", original,
				"_coupon", code, "_score", score, "_ticketId", r.num("ticketId"), "_channel", channel));
		String info = "partner=\"2088000000000000\"&seller_id=\"pay@shop.example\"&out_trade_no=\"" + no + "\"&subject=\"" + subject + "\"&body=\""
				+ r.str("body") + "\"&total_fee=\"" + yuan(amount) + "\"&notify_url=\"" + web() + "api/pay/notify\"&service=\"mobile.securitypay.pay\""
				+ "&payment_type=\"1\"&_input_charset=\"utf-8\"";
		String nonce = Long.toHexString(codes.nextLong()), ts = String.valueOf(now() / 1000), prepay = "wx" + no;
		String wx = "appid=wx0000000000000000&noncestr=" + nonce + "&package=Sign=WXPay&partnerid=1900000000&prepayid=" + prepay + "&timestamp=" + ts;
		return ok("outTradeNo", no, "orderInfo", info, "sign", sign(channel.equals("wechat") ? wx : info), "appid", "wx0000000000000000",
				"partnerid", "1900000000", "prepayid", prepay, "noncestr", nonce, "timestamp", ts, "package", "Sign=WXPay");
	}

	static String sign(String text) throws Exception {
		if (key == null) {
			KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
			g.initialize(1024);
			key = g.generateKeyPair();
		}
		Signature s = Signature.getInstance("SHA1withRSA");
		s.initSign(key.getPrivate());
		s.update(text.getBytes(StandardCharsets.UTF_8));
		return Base64.getEncoder().encodeToString(s.sign());
	}

	static JSONObject payment(String no) throws Exception {
		for (JSONObject p : payments)
			if (p.getString("outTradeNo").equals(no))
				return p;
		return null;
	}

	/**
	 * The provider's callback: status 1 (default) pays the order, consuming its coupon and points; 0 leaves it unpaid.
	 * Without outTradeNo (the launcher's simulated gateway) it answers for the newest unpaid order.
	 */
	static Object notify(Req r) throws Exception {
		JSONObject p = payment(r.str("outTradeNo"));
		for (int n = payments.size() - 1; p == null && r.str("outTradeNo").isEmpty() && n >= 0; n--)
			if (payments.get(n).getInt("status") == 0)
				p = payments.get(n);
		if (p == null)
			return fail("订单不存在");
		if (p.getInt("status") != 0)
			return fail("订单已处理");
		if (r.p.optInt("status", 1) != 1)
			return ok("msg", "支付未完成");
		JSONObject m = members.get(p.getString("_uid")), t = ticket(p.getLong("_ticketId"));
		if (m.optInt("score") < p.getInt("_score"))
			return fail("米数不足");
		for (JSONObject c : coupons)
			if (c.getString("code").equals(p.getString("_coupon")) && c.getInt("_used") == 1)
				return fail("红包已被使用");
		for (JSONObject c : coupons)
			if (c.getString("code").equals(p.getString("_coupon")))
				c.put("_used", 1);
		if (p.getInt("_score") > 0)
			coin(m, -p.getInt("_score"), "支付抵扣 " + p.getString("shopName"));
		p.put("status", 1).put("payTime", now());
		if (t != null)
			t.put("status", 2).put("payTime", now());
		return ok("msg", "支付成功");
	}

	/** Refunds a paid payment: gives back its coupon and points, and closes its ticket. */
	static void refund(JSONObject p) throws Exception {
		p.put("status", 2);
		for (JSONObject c : coupons)
			if (c.getString("code").equals(p.getString("_coupon")))
				c.put("_used", 0);
		if (p.getInt("_score") > 0)
			coin(members.get(p.getString("_uid")), p.getInt("_score"), "退款返还 " + p.getString("shopName"));
		JSONObject t = ticket(p.getLong("_ticketId"));
		if (t != null)
			t.put("status", 5);
	}

	static Object cancel(Req r) throws Exception {
		JSONObject p = payment(r.str("outTradeNum")), m = member(r);
		if (p == null || m == null || !p.getString("_uid").equals(m.getString("uid")) || (r.num("shopId") > 0 && p.getLong("shopId") != r.num("shopId")))
			return fail("订单不存在");
		if (p.getInt("status") != 1)
			return fail("只有已支付的订单可以退款");
		refund(p);
		return ok("msg", "退款成功");
	}
}
