// The README's start command (Robolectric is this app's host here): starts the server stand-in, then
// runs the app from the manifest's launcher activity and drives it from a script of plain lines, read
// from the file named by the first argument or from standard input (see Script).
package com.zaltatra.launcher;

import com.zaltatra.stubserver.StubServer;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;

public class Launcher {
	/** The server's port in the app's settings (R.string.app_svr_info, web_server_url, file_server_url). */
	static final int APP_PORT = 18640;

	public static void main(String[] args) throws Exception {
		// without a file the lines are read from standard input as they come, so the user may answer what the app shows
		System.setProperty("launcher.script", args.length > 0 ? new File(args[0]).getAbsolutePath() : "-");
		// the server stand-in on a free port of its own, and the device's calls to the port that the app's
		// settings name (R.string.app_svr_info) go there: a test run beside the launcher keeps that port
		if (System.getProperty("server.port") == null)
			try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
				System.setProperty("server.port", Integer.toString(free.getLocalPort()));
			}
		StubServer.restart();
		Proxy server = new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", Integer.getInteger("server.port")));
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList("127.0.0.1".equals(uri.getHost()) && uri.getPort() == APP_PORT ? server : Proxy.NO_PROXY);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		Result result = new JUnitCore().run(Script.class);
		for (Failure f : result.getFailures())
			System.out.println("failed: " + f.getTrace());
		StubServer.stop();
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
