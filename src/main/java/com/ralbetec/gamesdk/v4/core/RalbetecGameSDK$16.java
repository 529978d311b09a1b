package com.ralbetec.gamesdk.v4.core;

import android.widget.Toast;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RalbetecGameSDK$16 implements Response.Listener {
	@Override
	public void onResponse(Object response) {
		JSONObject jsonObject = (JSONObject) response;
		sdk.logger.error("activeDeviceSuccess", jsonObject.toString());
		if ((sdk.activeButton != null) && sdk.isActivityRunning()) {
			sdk.activeButton.setEnabled(true);
		}
		String msg = "Active fail";
		boolean success = false;
		int error_code = 0;
		if (jsonObject.has("status")) {
			try {
				success = jsonObject.getBoolean("status");
				error_code = jsonObject.getInt("error_code");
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
		if (success && error_code == 0) {
			Toast.makeText(sdk.context, msg, Toast.LENGTH_SHORT).show();
			sdk.sessionManager.markActivated();
			if (sdk.progressDialog != null && sdk.progressDialog.isShowing()) {
				sdk.progressDialog.dismiss();
			}
			if (sdk.activationPending) {
				sdk.activationPending = false;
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
	
	RalbetecGameSDK$16(RalbetecGameSDK object) {
		sdk = object;
	}

	final RalbetecGameSDK sdk;
}
