/*
 * Writes each successful JSON reply to the SDK logger at debug level under the SDK's tag, changing
 * nothing else.
 */
package com.ralbetec.gamesdk.v4.core;

import org.json.JSONObject;

final class LogResponseListener implements com.android.volley.Response.Listener<JSONObject>   {
	
	
	final RalbetecGameSDK outer;
	
	LogResponseListener(RalbetecGameSDK outer){
		this.outer = outer;
	}

	@Override
	public void onResponse(JSONObject response) {
		outer.logger.debug(outer.tag, response.toString());
	}

}
