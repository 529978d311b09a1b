/*
 * Reports the outcome of a background step as a success flag and a message.
 */
package com.ralbetec.gamesdk.v4.callback;

public interface PostExecuteCallback {
	void onPostExecute(boolean status, String message);
}
