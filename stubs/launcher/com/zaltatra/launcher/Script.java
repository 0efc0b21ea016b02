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
		Driver driver = new Driver();
		int errors = 0;
		String path = System.getProperty("launcher.script");
		java.io.BufferedReader in = "-".equals(path) ? new java.io.BufferedReader(new java.io.InputStreamReader(System.in, StandardCharsets.UTF_8))
				: Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8);
		for (String line; (line = in.readLine()) != null;) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] words = line.split("\\s+", 2);
			String rest = words.length > 1 ? words[1] : "";
			String[] args = rest.split("\\s+");
			try {
				switch (words[0]) {
				case "start": driver.start(); break;
				case "open": driver.start(intentOf(driver, args)); break;
				case "click": driver.click(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0); break;
				case "type": driver.type(args[0], rest.substring(args[0].length()).trim()); break;
				case "item": driver.item(args[0], Integer.parseInt(args[1])); break;
				case "back": driver.back(); break;
				case "page": driver.page(args[0], Integer.parseInt(args[1])); break;
				case "pull": driver.pull(args[0]); break; // pull <list id>: pull to refresh
				case "scroll": driver.scrollToEnd(args[0]); break;
				case "post": System.out.println(post(args[0], rest.substring(args[0].length()).trim())); break; // post <server path> <json>
				case "wait": driver.waitMs(Long.parseLong(args[0])); break;
				case "shake": driver.shake(); break;
				case "location":
					String[] place = rest.split("\\s+", 4);
					driver.location(Double.parseDouble(place[0]), Double.parseDouble(place[1]), place[2], place.length > 3 ? place[3] : "");
					break;
				case "marker": driver.marker(Integer.parseInt(args[0]), args.length > 1 && args[1].equals("open")); break;
				case "scan": driver.scan(rest); break;
				case "pick-image": driver.pickImage(rest); break;
				case "date": driver.date(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2])); break;
				case "sms": System.out.println("code: " + Driver.smsCode(args[0])); break;
				case "sign-in":
					com.umeng.socialize.controller.UMSocialService.setSignInAccount(new com.umeng.socialize.bean.j(args[1], "launcher", com.umeng.socialize.bean.Gender.MALE, args[0]));
					break;
				case "dump": System.out.print(driver.dump()); break;
				case "shot": driver.shot(rest); System.out.println("saved " + rest); break;
				default: throw new IllegalArgumentException("unknown command " + words[0]);
				}
			} catch (Exception | Error e) {
				errors++;
				System.out.println("error: " + e);
			}
		}
		if (errors > 0)
			throw new AssertionError(errors + " command(s) failed");
	}

	private static android.content.Intent intentOf(Driver driver, String[] args) {
		android.content.Intent intent = new android.content.Intent().setClassName(driver.app(), args[0]);
		for (int i = 1; i < args.length; i++) {
			String[] kv = args[i].split("=", 2);
			if (kv[0].endsWith(":double"))
				intent.putExtra(kv[0].substring(0, kv[0].length() - 7), Double.parseDouble(kv[1]));
			else
				intent.putExtra(kv[0], kv[1]);
		}
		return intent;
	}

	/** A call to the server stand-in, e.g. admin/pay-notify {} (the provider's callback). */
	static String post(String path, String json) throws java.io.IOException {
		java.net.HttpURLConnection conn = (java.net.HttpURLConnection) new java.net.URL("http://127.0.0.1:" + Integer.getInteger("server.port", Launcher.APP_PORT) + "/" + path).openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write((json.isEmpty() ? "{}" : json).getBytes(StandardCharsets.UTF_8));
		return new String(conn.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}
}
