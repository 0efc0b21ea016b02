// The README's start command (Robolectric is this app's host here): starts the server stand-in, then
// runs the app from the manifest's launcher activity and drives it from a script of plain lines, read
// from the file named by the first argument or from standard input (see Script).
package com.zaltatra.launcher;

import com.zaltatra.stubserver.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;

public class Launcher {
	public static void main(String[] args) throws Exception {
		// without a file the lines are read from standard input as they come, so the user may answer what the app shows
		System.setProperty("launcher.script", args.length > 0 ? new File(args[0]).getAbsolutePath() : "-");
		StubServer.restart();
		Result result = new JUnitCore().run(Script.class);
		for (Failure f : result.getFailures())
			System.out.println("failed: " + f.getTrace());
		StubServer.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
