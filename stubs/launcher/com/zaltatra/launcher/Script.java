// The launcher's script runner, inside Robolectric (the app's host here). One command a line:
// start; click <id name> [n] (the n-th shown view of that id, 0 the first); type <id name> <text>;
// item <list id> <n> (waits a few seconds for row n); scroll <list id> (drags it to its end); back; wait <ms>; shake;
// location <lat> <lon> <city> <address>; scan <text>; pick-image <file>; dump; shot <png>;
// open <activity class> [name=text | name:double=number]... (started as another program would);
// date <year> <month> <day> (picked in the open date picker);
// sms <tel> (the server outbox's last code for that phone); sign-in <id> <nick> (the account the next
// Sina / QQ / WeChat sign-in returns); page <pager id> <n>; marker <n> [open] (tap a map marker; open: its
// info window too).
// Blank lines and lines starting with # are skipped. A failing command is reported and the run goes on.
package com.zaltatra.launcher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class Script {
	@Test
	public void run() throws Exception {
		Driver d = new Driver();
		int errors = 0;
		String path = System.getProperty("launcher.script");
		java.io.BufferedReader in = "-".equals(path) ? new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8))
				: Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8);
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] w = line.split("\\s+", 2);
			String rest = w.length > 1 ? w[1] : "";
			String[] a = rest.split("\\s+");
			try {
				switch (w[0]) {
				case "start": d.start(); break;
				case "open": d.start(intentOf(d, a)); break;
				case "click": d.click(a[0], a.length > 1 ? Integer.parseInt(a[1]) : 0); break;
				case "type": d.type(a[0], rest.substring(a[0].length()).trim()); break;
				case "item": d.item(a[0], Integer.parseInt(a[1])); break;
				case "back": d.back(); break;
				case "page": d.page(a[0], Integer.parseInt(a[1])); break;
				case "pull": d.pull(a[0]); break; // pull <list id>: pull to refresh
				case "scroll": d.scrollToEnd(a[0]); break;
				case "post": System.out.println(post(a[0], rest.substring(a[0].length()).trim())); break; // post <server path> <json>
				case "wait": d.waitMs(Long.parseLong(a[0])); break;
				case "shake": d.shake(); break;
				case "location":
					String[] l = rest.split("\\s+", 4);
					d.location(Double.parseDouble(l[0]), Double.parseDouble(l[1]), l[2], l.length > 3 ? l[3] : "");
					break;
				case "marker": d.marker(Integer.parseInt(a[0]), a.length > 1 && a[1].equals("open")); break;
				case "scan": d.scan(rest); break;
				case "pick-image": d.pickImage(rest); break;
				case "date": d.date(Integer.parseInt(a[0]), Integer.parseInt(a[1]), Integer.parseInt(a[2])); break;
				case "sms": System.out.println("code: " + Driver.smsCode(a[0])); break;
				case "sign-in":
					com.umeng.socialize.controller.UMSocialService.setSignInAccount(new com.umeng.socialize.bean.j(a[1], "launcher", com.umeng.socialize.bean.Gender.MALE, a[0]));
					break;
				case "dump": System.out.print(d.dump()); break;
				case "shot": d.shot(rest); System.out.println("saved " + rest); break;
				default: throw new IllegalArgumentException("unknown command " + w[0]);
				}
			} catch (Exception | Error e) {
				errors++;
				System.out.println("error: " + e);
			}
		}
		if (errors > 0)
			throw new AssertionError(errors + " command(s) failed");
	}

	private static android.content.Intent intentOf(Driver d, String[] a) {
		android.content.Intent intent = new android.content.Intent().setClassName(d.app(), a[0]);
		for (int i = 1; i < a.length; i++) {
			String[] kv = a[i].split("=", 2);
			if (kv[0].endsWith(":double"))
				intent.putExtra(kv[0].substring(0, kv[0].length() - 7), Double.parseDouble(kv[1]));
			else
				intent.putExtra(kv[0], kv[1]);
		}
		return intent;
	}

	/** A call to the server stand-in, e.g. admin/pay-notify {} (the provider's callback). */
	static String post(String path, String json) throws java.io.IOException {
		java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Integer.getInteger("server.port", Launcher.APP_PORT) + "/" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write((json.isEmpty() ? "{}" : json).getBytes(StandardCharsets.UTF_8));
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
