/*
 * A Runnable that calls RalbetecGameSDK.onDeviceActivated for the wrapped SDK.
 */
package com.ralbetec.gamesdk.v4.core;

final class ActivatedDeviceLoginTask implements Runnable {
	final ActivatedDeviceLogin outer;

	ActivatedDeviceLoginTask(ActivatedDeviceLogin game_sdk_22) {
		outer = game_sdk_22;
	}

	@Override
	public final void run() {
		RalbetecGameSDK.onDeviceActivated(outer.sdk);
	}
}
