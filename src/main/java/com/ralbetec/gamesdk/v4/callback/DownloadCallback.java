/*
 * A single hook with no arguments that signals a finished download.
 */
package com.ralbetec.gamesdk.v4.callback;

public interface DownloadCallback {
	void onComplete();
}
