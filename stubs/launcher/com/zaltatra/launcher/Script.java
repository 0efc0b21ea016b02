// The launcher's script runner, inside Robolectric (the app's host here). One command a line:
// start [activity class]; click <id name>; type <id name> <text>; item <list id> <n>; back; wait <ms>; shake;
// location <lat> <lon> <city> <address>; scan <text>; pick-image <file>; dump; shot <png>.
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
		for (String line : Files.readAllLines(Paths.get(System.getProperty("launcher.script")), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			System.out.println("> " + line);
			String[] w = line.split("\\s+", 2);
			String rest = w.length > 1 ? w[1] : "";
			String[] a = rest.split("\\s+");
			try {
				switch (w[0]) {
				case "start": if (rest.isEmpty()) d.start(); else d.start(new android.content.Intent(d.app(), Class.forName(rest))); break;
				case "click": d.click(a[0]); break;
				case "type": d.type(a[0], rest.substring(a[0].length()).trim()); break;
				case "item": d.item(a[0], Integer.parseInt(a[1])); break;
				case "back": d.back(); break;
				case "wait": d.waitMs(Long.parseLong(a[0])); break;
				case "shake": d.shake(); break;
				case "location":
					String[] l = rest.split("\\s+", 4);
					d.location(Double.parseDouble(l[0]), Double.parseDouble(l[1]), l[2], l.length > 3 ? l[3] : "");
					break;
				case "scan": d.scan(rest); break;
				case "pick-image": d.pickImage(rest); break;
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
}
