/*
 * Handles a failed activation request. It re-enables activeButton while the activity still runs,
 * then toasts the most specific message the error offers.
 */
package com.ralbetec.gamesdk.v4.core;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;

final class ActivationErrorListener implements Response.ErrorListener{
	 final RalbetecGameSDK sdk;
	 
	@Override
	public void onErrorResponse(VolleyError error) {
		String msg = "";
		// The running check keeps a late failure from touching the views of a finished activity.
		if (sdk.activeButton != null && sdk.isActivityRunning()) {
			sdk.activeButton.setEnabled(true);
		}
		// The error's own message comes first, then the HTTP status (for example "Status code :
		// 500"), then a fixed unknown text; only the first two are logged.
		if (error != null && error.getMessage() != null) {
			sdk.logger.error("activeDeviceError", error.getMessage());
			msg = error.getMessage();
		} else if (error != null && error.networkResponse != null) {
			msg = "Status code : " + error.networkResponse.statusCode;
			sdk.logger.error("activeDeviceError", msg);
		} else {
			msg = "Status error:Unknown";
		}
		Toast.makeText(sdk.context, msg, Toast.LENGTH_SHORT).show();
	}
	
	ActivationErrorListener(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}
}
