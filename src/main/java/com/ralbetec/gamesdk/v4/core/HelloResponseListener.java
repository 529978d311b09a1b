/*
 * Handles the greeting response. A domain in the reply replaces the static RalbetecGameSDK.domain
 * and is saved; then helloPending is cleared and an app event is tracked.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class HelloResponseListener implements Response.Listener<JSONObject> {
   final RalbetecGameSDK sdk;
   
	@Override
	public final void onResponse(final JSONObject jsonObject) {
		sdk.logger.info("sayHelloSuccess", jsonObject.toString());
		
		// Read from the general preferences file; an empty string is sent when no registration id
		// was saved.
		final String registrationId = sdk.sessionManager.getString("registration_id", "");
		if (jsonObject.has("domain")) {
			try {
				RalbetecGameSDK.domain = jsonObject.getString("domain");
				sdk.sessionManager.setDomain(RalbetecGameSDK.domain);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		// Cleared even when the domain is absent or unreadable, so a parse failure does not leave
		// the greeting pending.
		sdk.helloPending = false;
		sdk.tracker.trackAppEvent("CLTTRT", registrationId, sdk.appId, sdk.getDeviceId(), sdk.getAppVersion());
	}
	
	HelloResponseListener(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}

}
