// Stand-in for the app's backend server: accounts, SMS codes, member details, avatars, my coupons / my coins pages.
package com.zaltatra.stubserver;

import static com.zaltatra.stubserver.StubServer.*;

import org.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

class Members {
	/**
	 * Ten minutes in milliseconds: useCode rejects a code older than this. The 60-second limit in
	 * sendCode is a separate rule that only spaces out sends.
	 */
	static final long CODE_LIFE = 10 * 60000L;

	static void init() {
		route("/api/member/login", Members::login);
		route("/api/sms/code", r -> sendCode(r, null));
		// The bind-code route needs a logged-in member and passes it on, so sendCode refuses a tel
		// bound to another account and stores this member's uid with the code.
		route("/api/sms/bind-code", r -> member(r) == null ? fail("请先登录") : sendCode(r, member(r)));
		route("/api/member/register", Members::register);
		route("/api/member/reset-password", Members::resetPassword);
		route("/api/member/bind-tel", Members::bindTel);
		route("/api/member/login-third", Members::loginThird);
		route("/api/member/info", r -> member(r) == null ? fail("用户不存在") : ok("memberInfo", info(member(r))));
		route("/api/member/edit", Members::edit);
		route("/api/member/avatar", Members::avatar);
		route("/web/my-coupons", Members::myCoupons);
		route("/web/my-coins", Members::myCoins);
		// Reads back the code stored for a tel. With age, it moves the send time back, so a test
		// can pass the 60-second resend limit or the ten-minute life without waiting.
		route("/admin/sms", r -> {
			JSONObject s = sms.get(r.str("tel"));
			if (s != null && r.p.has("age")) // a test's clock: the code was sent age ms ago
				s.put("time", now() - r.num("age"));
			return s == null ? fail("没有验证码") : ok("tel", r.str("tel"), "code", s.getString("code"), "time", s.getLong("time"));
		});
	}

	static JSONObject create(String uid, String name, String tel, int from) throws Exception {
		// With no uid, the next value of the shared ids counter is used. Avatar names draw on the
		// same counter, so new uids can skip numbers.
		if (uid == null)
			uid = String.valueOf(++ids);
		// passportId is 1 followed by the uid padded to seven digits: uid 42 gives 10000042. A uid
		// that is not a number throws in Long.parseLong. The empty _hash makes login refuse
		// password sign-in until setPassword runs.
		JSONObject m = obj("uid", uid, "name", name, "tel", tel, "realname", "", "sex", 0, "birthdate", "", "email", "",
				"address", "", "signature", "", "picture", "", "thumbnail", "", "from", from, "passportId", "1" + String.format("%07d", Long.parseLong(uid)),
				"createTime", now(), "score", 0, "_hash", "");
		members.put(uid, m);
		return m;
	}

	static void setPassword(JSONObject m, String pw) throws Exception {
		// Each call makes a new random salt, so the same password gives a different hash each
		// time. Login recomputes sha256 of the salt followed by the password.
		String salt = Long.toHexString(codes.nextLong());
		m.put("_salt", salt);
		m.put("_hash", sha256(salt + pw));
	}

	static int grabLeft(JSONObject m) {
		// The daily allowance comes from the seed, or 10 when it is unset. It is reduced by
		// _grabUsed only when _grabDay is today: 3 used today leaves 7, while 3 used on an earlier
		// day leaves 10.
		return seed.optInt("grabPerDay", 10) - (today().equals(m.optString("_grabDay")) ? m.optInt("_grabUsed") : 0);
	}

	static JSONObject info(JSONObject m) throws Exception {
		return pub(m).put("grab_left", grabLeft(m));
	}

	static JSONObject byTel(String tel) {
		// An empty tel never matches, so accounts without a phone, such as third-party ones, are
		// never found by tel.
		for (JSONObject m : members.values())
			if (!tel.isEmpty() && tel.equals(m.optString("tel")))
				return m;
		return null;
	}

	static Object login(Req r) throws Exception {
		String user = r.str("username");
		JSONObject m = byTel(user);
		// If no tel matches, the name is tried, but only on accounts with from 1
		// (phone-registered). The first match in iteration order wins.
		for (JSONObject o : members.values())
			if (m == null && !user.isEmpty() && user.equals(o.optString("name")) && o.optInt("from") == 1)
				m = o;
		// An unknown user, an account without a password and a wrong password all get the same
		// message.
		if (m == null || m.optString("_hash").isEmpty() || !sha256(m.optString("_salt") + r.str("password")).equals(m.getString("_hash")))
			return fail("用户名或密码错误");
		return ok("msg", "登录成功", "memberInfo", info(m));
	}

	static Object sendCode(Req r, JSONObject m) throws Exception {
		String tel = r.str("tel");
		// Accepts exactly 11 digits starting with 1.
		if (!tel.matches("1\\d{10}"))
			return fail("手机号码格式不正确");
		JSONObject owner = byTel(tel), old = sms.get(tel);
		// The owner check applies only when binding (m given). Plain codes can be sent to any
		// valid tel, registered or not.
		if (m != null && owner != null && owner != m)
			return fail("该手机号已绑定其他账号");
		// A tel gets at most one code per 60 seconds. A new code replaces the stored one, so an
		// earlier unused code stops working.
		if (old != null && now() - old.getLong("time") < 60000)
			return fail("验证码已发送，请60秒后再试");
		// Six digits with leading zeros: 42 becomes 000042.
		String code = String.format("%06d", codes.nextInt(1000000));
		sms.put(tel, obj("code", code, "time", now(), "uid", m == null ? "" : m.getString("uid")));
		return ok("msg", "验证码已发送");
	}

	/** Checks and consumes the code sent to tel; null when good, else the message. */
	static String useCode(String tel, String code, JSONObject m) throws Exception {
		JSONObject s = sms.get(tel);
		if (s == null || !s.getString("code").equals(code))
			return "验证码错误";
		if (now() - s.getLong("time") > CODE_LIFE)
			return "验证码已过期";
		// A code sent for binding by one member fails for any other member. A code with an empty
		// uid suits anyone.
		if (m != null && !s.getString("uid").isEmpty() && !s.getString("uid").equals(m.getString("uid")))
			return "验证码错误";
		// The code is removed only on success, so after a wrong attempt the same code can still be
		// used until it expires.
		sms.remove(tel);
		return null;
	}

	static Object register(Req r) throws Exception {
		String tel = r.str("tel"), pw = r.str("password"), err;
		// The tel and password checks come first, so a code is consumed only once both pass.
		if (byTel(tel) != null)
			return fail("该手机号已注册");
		if (pw.length() < 6)
			return fail("密码至少6位");
		if ((err = useCode(tel, r.str("code"), null)) != null)
			return fail(err);
		// The name falls back to the tel. from 1 marks a phone account, which is what allows login
		// by name.
		JSONObject m = create(null, r.str("name").isEmpty() ? tel : r.str("name"), tel, 1);
		setPassword(m, pw);
		return ok("msg", "注册成功", "memberInfo", info(m));
	}

	static Object resetPassword(Req r) throws Exception {
		String tel = r.str("tel"), pw = r.str("password"), err;
		JSONObject m = byTel(tel);
		if (m == null)
			return fail("该手机号未注册");
		if (pw.length() < 6)
			return fail("密码至少6位");
		if ((err = useCode(tel, r.str("code"), null)) != null)
			return fail(err);
		setPassword(m, pw);
		return ok("msg", "密码已重置");
	}

	static JSONObject byThird(int type, String tpId) {
		for (JSONObject m : members.values())
			if (m.optInt("_tpType") == type && m.optString("_tpId").equals(tpId))
				return m;
		return null;
	}

	static Object loginThird(Req r) throws Exception {
		int type = r.i("type");
		String tpId = r.str("tpId");
		// Only types 2 to 4 are accepted, and the type is also stored as the account's from.
		if (type < 2 || type > 4 || tpId.isEmpty())
			return fail("登录失败");
		JSONObject m = byThird(type, tpId);
		// A returning third-party account is reused as stored, so the name, sex and source sent
		// with later sign-ins are ignored.
		if (m == null) {
			m = create(null, r.str("name").isEmpty() ? "米友" + tpId : r.str("name"), "", type);
			m.put("sex", r.i("sex") == 1 ? 1 : 0).put("_tpType", type).put("_tpId", tpId).put("_source", r.str("source"));
		}
		return ok("msg", "登录成功", "memberInfo", info(m));
	}

	static Object bindTel(Req r) throws Exception {
		JSONObject m = member(r);
		// Without a session, the account can still be found by the given type, using loginKey as
		// its third-party id.
		if (m == null && !r.str("loginKey").isEmpty())
			m = byThird(r.i("type"), r.str("loginKey"));
		if (m == null)
			return fail("请先登录");
		String tel = r.str("tel"), err;
		JSONObject owner = byTel(tel);
		// Binding a tel to the member who already owns it is allowed.
		if (owner != null && owner != m)
			return fail("该手机号已绑定其他账号");
		if ((err = useCode(tel, r.str("code"), m)) != null)
			return fail(err);
		m.put("tel", tel);
		return ok("msg", "绑定成功", "memberInfo", info(m));
	}

	static Object edit(Req r) throws Exception {
		JSONObject m = member(r);
		if (m == null)
			return fail("用户不存在");
		boolean any = false;
		// Each field that is present is checked and then stored at once. If a later field fails,
		// the fields before it stay changed.
		for (String k : new String[] { "name", "realname", "email", "address", "signature" }) {
			if (!r.p.has(k))
				continue;
			String v = r.str(k);
			if (v.isEmpty())
				return fail("输入不能为空");
			if (k.equals("email") && !v.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
				return fail("邮箱格式不正确");
			if (k.equals("signature") && v.length() > 100)
				return fail("签名不能超过100字");
			m.put(k, v);
			any = true;
		}
		if (r.p.has("sex")) {
			if (r.i("sex") != 0 && r.i("sex") != 1)
				return fail("性别有误");
			m.put("sex", r.i("sex"));
			any = true;
		}
		if (r.p.has("birthdate")) {
			// Strict parsing of yyyy-M-d accepts 1990-1-5 and 1990-01-05 but rejects 1990-2-30.
			// The date is stored padded, as 1990-01-05.
			SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
			in.setLenient(false);
			Date d;
			try {
				d = in.parse(r.str("birthdate"));
			} catch (Exception e) {
				return fail("生日格式不正确");
			}
			if (d.getTime() > now())
				return fail("生日不能晚于今天");
			m.put("birthdate", new SimpleDateFormat("yyyy-MM-dd").format(d));
			any = true;
		}
		return any ? ok("msg", "修改成功", "memberInfo", info(m)) : fail("没有要修改的内容");
	}

	static Object avatar(Req r) throws Exception {
		JSONObject m = member(r);
		if (m == null)
			return fail("请先登录");
		// Prefers the upload part named file, else takes the first part there is.
		byte[] data = r.files.containsKey("file") ? r.files.get("file") : r.files.isEmpty() ? null : r.files.values().iterator().next();
		if (data == null || data.length == 0)
			return fail("请选择图片");
		// Every upload gets a new name from the shared counter. The member then points at the
		// newest file, and earlier files are left on disk.
		String pic = "avatar/" + m.getString("uid") + "_" + (++ids) + ".png";
		File f = new File(fileDir, pic);
		f.getParentFile().mkdirs();
		Files.write(f.toPath(), data);
		BufferedImage img = null;
		try {
			img = ImageIO.read(new ByteArrayInputStream(data));
		} catch (java.io.IOException e) {
			// not an image the JDK reads: the thumbnail is the file itself
		}
		// When ImageIO gives null or throws, the uploaded bytes are copied unchanged as the
		// thumbnail.
		if (img == null) {
			Files.write(new File(fileDir, thumb(pic)).toPath(), data);
		} else {
			// The width is capped at 60 px with the aspect ratio kept, and both sides are at least
			// 1 px. For example, 300x200 becomes 60x40, and 40x500 stays 40x500.
			int w = Math.max(1, Math.min(60, img.getWidth())), h = Math.max(1, img.getHeight() * w / img.getWidth());
			BufferedImage small = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
			small.getGraphics().drawImage(img.getScaledInstance(w, h, java.awt.Image.SCALE_SMOOTH), 0, 0, null);
			saveImage(small, thumb(pic));
		}
		m.put("picture", pic).put("thumbnail", thumb(pic));
		return ok("picture", pic, "thumbnail", thumb(pic));
	}

	static Object myCoupons(Req r) throws Exception {
		JSONObject m = member(r);
		if (m == null)
			return html("我的红包", "<p>请先登录</p>");
		StringBuilder sb = new StringBuilder("<table border=\"1\"><tr><th>红包</th><th>金额</th><th>券号</th><th>有效期至</th><th>状态</th></tr>");
		int n = 0;
		for (JSONObject c : coupons) {
			if (!c.getString("_uid").equals(m.getString("uid")))
				continue;
			// A used coupon shows as used even when it has also expired.
			String state = c.optInt("_used") == 1 ? "已使用" : c.getLong("expireTime") < now() ? "已过期" : "未使用";
			sb.append("<tr><td>").append(esc(c.getString("shopName") + " " + c.getString("name"))).append("</td><td>").append(c.getString("value"))
					.append("元</td><td>").append(c.getString("sn")).append("</td><td>").append(new SimpleDateFormat("yyyy-MM-dd").format(new Date(c.getLong("expireTime"))))
					.append("</td><td>").append(state).append("</td></tr>");
			n++;
		}
		// When the member has no coupons, the header-only table is replaced by a message.
		return html("我的红包", n == 0 ? "<p>还没有红包，摇一摇试试手气吧</p>" : sb.append("</table>").toString());
	}

	static Object myCoins(Req r) throws Exception {
		JSONObject m = member(r);
		if (m == null)
			return html("我的米", "<p>请先登录</p>");
		StringBuilder sb = new StringBuilder("<p>余额：" + yuan(m.optInt("score")) + "米</p><table border=\"1\"><tr><th>时间</th><th>来源</th><th>米</th></tr>");
		// Walks logs from the last entry to the first, so later-appended entries are listed first.
		for (int n = logs.size() - 1; n >= 0; n--) {
			JSONObject l = logs.get(n);
			if (l.getString("_uid").equals(m.getString("uid")))
				sb.append("<tr><td>").append(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l.getLong("time")))).append("</td><td>")
						.append(esc(l.getString("what"))).append("</td><td>").append(l.getInt("delta") > 0 ? "+" : "").append(yuan(l.getInt("delta"))).append("</td></tr>");
		}
		return html("我的米", sb.append("</table>").toString());
	}
}
