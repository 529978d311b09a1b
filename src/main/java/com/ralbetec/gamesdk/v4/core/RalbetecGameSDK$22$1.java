package com.ralbetec.gamesdk.v4.core;

final class RalbetecGameSDK$22$1 implements Runnable {
	final RalbetecGameSDK$22 outer;

	RalbetecGameSDK$22$1(RalbetecGameSDK$22 game_sdk_22) {
		outer = game_sdk_22;
	}

	@Override
	public final void run() {
		RalbetecGameSDK.onDeviceActivated(outer.sdk);
	}
}
