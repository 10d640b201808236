package com.cybetor.zhuangxiu;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Starts the server stand-in (stubs/server) once per JVM on a free loopback port and points the
 * app at it through the zhuangxiu.base_url and zhuangxiu.img_url properties. It stops with the JVM.
 */
public final class TestServer {

	public static synchronized String start() throws Exception {
		String url = System.getProperty("zhuangxiu.base_url");
		if (url != null) {
			return url;
		}
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		final Process process = new ProcessBuilder(java, "stubs/server/AppServer.java", "0")
				.redirectErrorStream(true).start();
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
		final BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(),
				StandardCharsets.UTF_8));
		String line;
		while ((line = out.readLine()) != null && !line.contains("listening on ")) {
			System.out.println(line);
		}
		if (line == null) {
			throw new IllegalStateException("the server stand-in did not start");
		}
		url = line.substring(line.indexOf("http://")).trim();
		Thread drain = new Thread(() -> {
			try {
				while (out.readLine() != null) {
				}
			} catch (Exception e) {
			}
		});
		drain.setDaemon(true);
		drain.start();
		System.setProperty("zhuangxiu.img_url", url);
		System.setProperty("zhuangxiu.base_url", url);
		return url;
	}
}
