/*
 * Turns off keep-alive through a JVM system property, which holds for every later
 * HttpURLConnection in the process, not just one request.
 */
package com.ralbetec.gamesdk.v4.network;

/**
 * Run before each request is built.
 */
public final class NetworkSetup {

	/**
	 * Connections are not kept alive: the pools of old HttpURLConnection versions hand out broken
	 * connections on reuse.
	 */
	public static void prepare() {
		System.setProperty("http.keepAlive", "false");
	}
}
