/*
 * Handles the server's answer to an activation request. It counts as a success only when status is
 * true and error_code is 0. On success it marks the device activated, closes the progress dialog
 * and, if an activation was pending, resumes login through onDeviceActivated. In every case the
 * toast shows the server's message, or Active fail when there is none.
 */
package com.ralbetec.gamesdk.v4.core;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class ActivationResponseListener implements Response.Listener<JSONObject> {
	@Override
	public void onResponse(JSONObject jsonObject) {
		sdk.logger.error("activeDeviceSuccess", jsonObject.toString());
		if ((sdk.activeButton != null) && sdk.isActivityRunning()) {
			sdk.activeButton.setEnabled(true);
		}
		String msg = "Active fail";
		boolean success = false;
		int errorCode = 0;
		// Without a status key, success stays false and the answer is handled as a failure.
		if (jsonObject.has("status")) {
			try {
				success = jsonObject.getBoolean("status");
				errorCode = jsonObject.getInt("error_code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (jsonObject.has("message")) {
			try {
				msg = jsonObject.getString("message");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		if (success && errorCode == 0) {
			Toast.makeText(sdk.context, msg, Toast.LENGTH_SHORT).show();
			sdk.sessionManager.markActivated();
			if (RalbetecGameSDK.progressDialog != null && RalbetecGameSDK.progressDialog.isShowing()) {
				RalbetecGameSDK.progressDialog.dismiss();
			}
			// Clearing activationPending before resuming means a second success cannot start login
			// again.
			if (sdk.activationPending) {
				sdk.activationPending = false;
				// A guest gets showLoginScreen false and anyone else true, and the flag is set
				// before onDeviceActivated runs.
				if (!sdk.isGuest) {
					sdk.showLoginScreen = true;
				} else {
					sdk.showLoginScreen = false;
				}
				RalbetecGameSDK.onDeviceActivated(sdk);
			}
		} else {
			Toast.makeText(sdk.context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	ActivationResponseListener(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}

	final RalbetecGameSDK sdk;
}
