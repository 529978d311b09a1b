package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RalbetecGameSDK$20 implements Response.Listener {
   final RalbetecGameSDK sdk;
   
	@Override
	public final void onResponse(final Object response) {
		final JSONObject jsonObject = (JSONObject) response;
		sdk.logger.info("sayHelloSuccess", jsonObject.toString());
		
		final String registrationId = sdk.sessionManager.getString("registration_id", "");
		if (jsonObject.has("domain")) {
			try {
				RalbetecGameSDK.domain = jsonObject.getString("domain");
				sdk.sessionManager.setDomain(RalbetecGameSDK.domain);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		sdk.helloPending = false;
		sdk.tracker.trackAppEvent("CLTTRT", registrationId, sdk.appId, sdk.getDeviceId(), sdk.getAppVersion());
	}
	
	RalbetecGameSDK$20(RalbetecGameSDK object) {
		sdk = object;
	}

}
