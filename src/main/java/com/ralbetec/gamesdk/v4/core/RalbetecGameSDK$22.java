package com.ralbetec.gamesdk.v4.core;

final class RalbetecGameSDK$22 {
	final RalbetecGameSDK sdk;

	RalbetecGameSDK$22(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}

	// The device is activated already: the login goes on on the UI thread, as after an activation.
	final void post() {
		sdk.activity.runOnUiThread(new RalbetecGameSDK$22$1(this));
	}
}
