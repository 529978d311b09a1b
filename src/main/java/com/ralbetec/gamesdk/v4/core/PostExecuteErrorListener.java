/*
 * Reports a failed post-execute request to the SDK's PostExecuteCallback with false and a message:
 * the error's own message first, then the HTTP status, else an empty string.
 */
package com.ralbetec.gamesdk.v4.core;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class PostExecuteErrorListener implements Response.ErrorListener {

	@Override
	public final void onErrorResponse(VolleyError volleyerror) {
		// Example: no message and a 500 answer give "response http status:500"; with neither, the
		// callback gets an empty string.
		String errorMessage = "";
        if (volleyerror.getMessage() != null) {
        	errorMessage = volleyerror.getMessage();
        } else if (volleyerror.networkResponse != null) {
        	errorMessage = "response http status:" + volleyerror.networkResponse.statusCode;
        }
        sdk.logger.error("GameCharacter", errorMessage);
        // With no callback set, the failure is only logged.
        if (sdk.callback != null) {
        	sdk.callback.onPostExecute(false, errorMessage);
        }
	}
	
	PostExecuteErrorListener(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}
	final RalbetecGameSDK sdk;
}
