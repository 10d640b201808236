package com.cybetor.zhuangxiu;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * Starts the app: the server stand-in on a free port, then MainActivity under Robolectric (see
 * LauncherRun). Run with `mvn -q test-compile exec:java`.
 */
public class Launcher {

	public static void main(String[] args) throws Exception {
		TestServer.start();
		Result result = JUnitCore.runClasses(LauncherRun.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		// Robolectric leaves a non-daemon main thread behind; the server stops with the JVM.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}
}
