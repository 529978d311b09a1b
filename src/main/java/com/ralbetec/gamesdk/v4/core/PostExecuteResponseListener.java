/*
 * Turns a post-execute answer into a call of the SDK's PostExecuteCallback: true only when status
 * is true and error_code is 0, false otherwise, both with the server's message.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class PostExecuteResponseListener implements Response.Listener<JSONObject> {

	@Override
	public final void onResponse(final JSONObject jsonObject) {
		// A null body is ignored and no callback is made.
		if (jsonObject != null) {
			sdk.logger.info(sdk.logTag, jsonObject.toString());
			try {
				final boolean status = jsonObject.getBoolean("status");
				// A missing status, error_code or message throws JSONException, which is only
				// printed, so the callback is never called for that answer.
				final int errorCode = jsonObject.getInt("error_code");
				// Example: status true with error_code 3 reports false.
				if (status && errorCode == 0) {
					if (sdk.callback != null) {
						sdk.callback.onPostExecute(status, jsonObject.getString("message"));
					}
				} else {
					if (sdk.callback != null) {
						sdk.callback.onPostExecute(false, jsonObject.getString("message"));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	PostExecuteResponseListener(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}


	final RalbetecGameSDK sdk;
}
