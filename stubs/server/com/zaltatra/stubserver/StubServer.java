// Stand-in for the app's backend server (which can't be had): a small JSON-over-HTTP server on a loopback port, state in memory, loaded from a seed file.
package com.zaltatra.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Settings (system properties): server.port (18640), server.seed (stubs/server/seed.json, relative to the
 * working directory), server.grabSeed (seed of the grab draws). Keys starting with "_" are kept private.
 * Admin paths: /admin/stop, /admin/reset, /admin/sms?tel=[&age=ms], /admin/pay-notify, /admin/grab-seed?seed=,
 * /admin/ticket-status {ticketId, status}.
 */
public class StubServer {
	interface Handler {
		Object handle(Req r) throws Exception;
	}

	/** One request: query, JSON, form or multipart fields merged into p; uploaded files by field name. */
	static class Req {
		final JSONObject p = new JSONObject();
		final Map<String, byte[]> files = new HashMap<String, byte[]>();

		String str(String k) {
			return p.isNull(k) ? "" : p.optString(k, "").trim();
		}

		long num(String k) {
			return p.optLong(k, 0);
		}

		int i(String k) {
			return p.optInt(k, 0);
		}
	}

	static final long DAY = 86400000L;
	static final Object LOCK = new Object();
	static final Map<String, Handler> routes = new HashMap<String, Handler>();
	static final SecureRandom codes = new SecureRandom();
	static HttpServer server;
	static int port;
	static File fileDir;
	static JSONObject seed;
	static Random rnd;
	static long ids;
	static Map<String, JSONObject> members, sms;
	static List<JSONObject> coupons, payments, tickets, addresses, logs, likes;

	static {
		route("/api/server-info", r -> ok("webServer", web(), "fileServer", web() + "files/"));
		route("/admin/stop", r -> {
			new Thread(() -> {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
				}
				stop();
			}).start();
			return ok("msg", "stopping");
		});
		route("/admin/reset", r -> {
			reset();
			return ok();
		});
		route("/admin/grab-seed", r -> {
			rnd = new Random(r.num("seed"));
			return ok();
		});
		Members.init();
		Shops.init();
		Pay.init();
		Orders.init();
	}

	public static void main(String[] args) throws Exception {
		restart();
		System.out.println("server stand-in on " + web());
		while (server != null)
			Thread.sleep(500);
	}

	/** Fresh state from the seed on the port; first stops whatever server of ours holds it (any class loader). */
	public static void restart() throws Exception {
		System.setProperty("java.awt.headless", "true");
		stop();
		port = Integer.getInteger("server.port", 18640);
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(web() + "admin/stop").openConnection();
			c.setConnectTimeout(1000);
			c.setReadTimeout(3000);
			c.setRequestProperty("Connection", "close");
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			// nobody holds the port
		}
		synchronized (LOCK) {
			reset();
		}
		HttpServer s = null;
		for (int n = 0; s == null; n++) {
			try {
				s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			} catch (BindException e) {
				if (n > 100)
					throw e;
				Thread.sleep(50);
			}
		}
		s.createContext("/", StubServer::serve);
		s.setExecutor(Executors.newCachedThreadPool(run -> {
			Thread t = new Thread(run, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		s.start();
		synchronized (StubServer.class) {
			server = s;
		}
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	static void reset() throws Exception {
		String path = System.getProperty("server.seed", "stubs/server/seed.json");
		seed = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
		rnd = new Random(Long.getLong("server.grabSeed", 20140601L));
		ids = 10000;
		members = new LinkedHashMap<String, JSONObject>();
		sms = new HashMap<String, JSONObject>();
		coupons = new ArrayList<JSONObject>();
		payments = new ArrayList<JSONObject>();
		tickets = new ArrayList<JSONObject>();
		addresses = new ArrayList<JSONObject>();
		logs = new ArrayList<JSONObject>();
		likes = new ArrayList<JSONObject>();
		JSONArray ms = seed.getJSONArray("members");
		for (int n = 0; n < ms.length(); n++) {
			JSONObject m = ms.getJSONObject(n);
			JSONObject nm = Members.create(m.getString("uid"), m.getString("name"), m.getString("tel"), 1);
			Members.setPassword(nm, m.getString("password"));
			nm.put("score", m.optInt("score"));
		}
		fileDir = Files.createTempDirectory("stubserver").toFile();
		fileDir.deleteOnExit();
		for (JSONObject s : list(seed, "shops")) {
			JSONArray menu = s.optJSONArray("menu");
			for (int n = 0; menu != null && n < menu.length(); n++)
				menu.getJSONObject(n).put("picture", "dish/" + menu.getJSONObject(n).getLong("dishId") + ".png");
		}
		placeholders(seed);
	}

	static void placeholders(Object o) throws Exception {
		if (o instanceof JSONArray)
			for (int n = 0; n < ((JSONArray) o).length(); n++)
				placeholders(((JSONArray) o).get(n));
		if (!(o instanceof JSONObject))
			return;
		JSONObject j = (JSONObject) o;
		for (String k : keys(j)) {
			if (k.toLowerCase().endsWith("picture") && j.get(k) instanceof String && j.getString(k).length() > 0) {
				String p = j.getString(k);
				BufferedImage img = new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB);
				java.awt.Graphics g = img.getGraphics();
				g.setColor(new Color(p.hashCode() & 0xffffff));
				g.fillRect(0, 0, 120, 90);
				saveImage(img, p);
				saveImage(img, thumb(p));
			} else
				placeholders(j.get(k));
		}
	}

	static String thumb(String p) {
		int dot = p.lastIndexOf('.');
		return dot < 0 ? p + "_thumb" : p.substring(0, dot) + "_thumb" + p.substring(dot);
	}

	static void saveImage(BufferedImage img, String path) throws IOException {
		File f = new File(fileDir, path);
		f.getParentFile().mkdirs();
		ImageIO.write(img, path.endsWith(".jpg") ? "jpg" : "png", f);
	}

	static void serve(HttpExchange x) throws IOException {
		String path = x.getRequestURI().getPath(), type = "application/json; charset=utf-8";
		int code = 200;
		byte[] out;
		try {
			File f = new File(fileDir, path.startsWith("/files/") ? path.substring(7) : "");
			if (path.startsWith("/files/")) {
				if (path.contains("..") || !f.isFile()) {
					code = 404;
					out = fail("文件不存在").toString().getBytes(StandardCharsets.UTF_8);
				} else {
					type = path.endsWith(".jpg") ? "image/jpeg" : "image/png";
					out = Files.readAllBytes(f.toPath());
				}
			} else {
				Handler h = routes.get(path);
				Object res;
				if (h == null) {
					code = 404;
					res = fail("无此接口");
				} else {
					Req r = parse(x);
					synchronized (LOCK) {
						res = h.handle(r);
					}
				}
				if (res instanceof String)
					type = "text/html; charset=utf-8";
				out = res.toString().getBytes(StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			e.printStackTrace();
			code = 500;
			out = ("{\"result\":0,\"msg\":\"服务器错误\"}").getBytes(StandardCharsets.UTF_8);
		}
		x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(code, out.length);
		x.getResponseBody().write(out);
		x.close();
	}

	static Req parse(HttpExchange x) throws Exception {
		Req r = new Req();
		form(r.p, x.getRequestURI().getRawQuery());
		byte[] b = x.getRequestBody().readAllBytes();
		String ct = x.getRequestHeaders().getFirst("Content-Type"), s = new String(b, StandardCharsets.UTF_8).trim();
		if (ct != null && ct.toLowerCase().startsWith("multipart/")) {
			String bd = ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "");
			byte[] sep = ("--" + bd).getBytes(StandardCharsets.ISO_8859_1);
			for (int pos = find(b, sep, 0); pos >= 0;) {
				int start = pos + sep.length + 2, next = find(b, sep, start), head = find(b, "\r\n\r\n".getBytes(), start);
				if (next < 0 || head < 0)
					break;
				String h = new String(b, start, head - start, StandardCharsets.UTF_8), name = attr(h, "name");
				byte[] data = Arrays.copyOfRange(b, head + 4, next - 2);
				if (attr(h, "filename") != null)
					r.files.put(name, data);
				else if (name != null)
					r.p.put(name, new String(data, StandardCharsets.UTF_8));
				pos = next;
			}
		} else if (s.startsWith("{")) {
			JSONObject j = new JSONObject(s);
			for (String k : keys(j))
				r.p.put(k, j.get(k));
		} else
			form(r.p, s);
		return r;
	}

	static void form(JSONObject p, String q) throws Exception {
		if (q == null || q.isEmpty())
			return;
		for (String kv : q.split("&")) {
			int eq = kv.indexOf('=');
			if (eq > 0)
				p.put(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
		}
	}

	static int find(byte[] b, byte[] w, int from) {
		for (int n = Math.max(from, 0); n <= b.length - w.length; n++) {
			int k = 0;
			while (k < w.length && b[n + k] == w[k])
				k++;
			if (k == w.length)
				return n;
		}
		return -1;
	}

	static String attr(String head, String a) {
		Matcher m = Pattern.compile("[; ]" + a + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	// ---- helpers shared by the handlers ----

	static void route(String path, Handler h) {
		routes.put(path, h);
	}

	static String web() {
		return "http://127.0.0.1:" + port + "/";
	}

	static long now() {
		return System.currentTimeMillis();
	}

	static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	static JSONObject obj(Object... kv) throws Exception {
		JSONObject o = new JSONObject();
		for (int n = 0; n + 1 < kv.length; n += 2)
			o.put((String) kv[n], kv[n + 1]);
		return o;
	}

	static JSONObject ok(Object... kv) throws Exception {
		return merge(obj("result", 1, "msg", ""), obj(kv));
	}

	static JSONObject fail(String msg, Object... kv) {
		try {
			return merge(obj("result", 0, "msg", msg), obj(kv));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject merge(JSONObject to, JSONObject from) throws Exception {
		for (String k : keys(from))
			to.put(k, from.get(k));
		return to;
	}

	static List<String> keys(JSONObject o) {
		List<String> l = new ArrayList<String>();
		for (Iterator<String> it = o.keys(); it.hasNext();)
			l.add(it.next());
		return l;
	}

	/** A copy without the private "_" keys. */
	static JSONObject pub(JSONObject o) throws Exception {
		JSONObject c = new JSONObject();
		for (String k : keys(o))
			if (!k.startsWith("_"))
				c.put(k, o.get(k));
		return c;
	}

	static List<JSONObject> list(JSONObject o, String key) throws Exception {
		List<JSONObject> l = new ArrayList<JSONObject>();
		JSONArray a = o.optJSONArray(key);
		for (int n = 0; a != null && n < a.length(); n++)
			l.add(a.getJSONObject(n));
		return l;
	}

	static JSONObject member(Req r) {
		String uid = r.str("uid");
		return members.get(uid.isEmpty() ? r.str("sessionId") : uid);
	}

	static JSONObject shop(long id) throws Exception {
		for (JSONObject s : list(seed, "shops"))
			if (s.getLong("shopId") == id)
				return s;
		return null;
	}

	/** The request's page (page from 1, pageSize 20) of l: {total, page, hasMore, data}. */
	static JSONObject page(List<JSONObject> l, Req r) throws Exception {
		int size = r.i("pageSize") > 0 ? r.i("pageSize") : 20, page = Math.max(1, r.i("page"));
		JSONArray a = new JSONArray();
		for (int n = (page - 1) * size; n < Math.min(l.size(), page * size); n++)
			a.put(pub(l.get(n)));
		return ok("total", l.size(), "page", page, "hasMore", page * size < l.size(), "data", a);
	}

	static double km(double lat1, double lon1, double lat2, double lon2) {
		double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
		double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	static String yuan(int fen) {
		return String.format("%.2f", fen / 100.0);
	}

	static String hex(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte c : b)
			sb.append(String.format("%02x", c));
		return sb.toString();
	}

	static String sha256(String s) throws Exception {
		return hex(MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8)));
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
				+ esc(title) + "</title></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
	}

	/** Adds delta (hundredths of 米) to the member's balance and logs it for the my-coins page. */
	static void coin(JSONObject m, int delta, String what) throws Exception {
		m.put("score", m.optInt("score") + delta);
		logs.add(obj("_uid", m.getString("uid"), "delta", delta, "what", what, "time", now()));
	}
}
