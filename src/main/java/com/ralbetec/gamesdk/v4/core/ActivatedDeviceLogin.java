/*
 * Posts the post-activation login step to the activity's UI thread; sdk.activity must be set
 * before post is called.
 */
package com.ralbetec.gamesdk.v4.core;

final class ActivatedDeviceLogin {
	final RalbetecGameSDK sdk;

	ActivatedDeviceLogin(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}

	// The device is activated already: the login goes on on the UI thread, as after an activation.
	final void post() {
		sdk.activity.runOnUiThread(new ActivatedDeviceLoginTask(this));
	}
}
