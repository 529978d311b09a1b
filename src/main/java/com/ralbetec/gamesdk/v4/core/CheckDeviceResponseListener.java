/*
 * Acts on the server's answer to the device check and chooses how login goes on from the number of
 * accounts the device already has. A failed check or no accounts opens the login-method picker.
 * One account is stored as the session, written to session.sdk and announced by the login-success
 * broadcast. Several accounts open a cancelable list, and AccountSelectionListener finishes the
 * pick in the same way.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.ResponseParser;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.android.volley.Response;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckDeviceResponseListener implements Response.Listener<JSONObject> {
	final RalbetecGameSDK sdk;
	
	@Override
	public final void onResponse(final JSONObject jsonObject) {
		sdk.logger.info(sdk.logTag, jsonObject.toString());
		try {
			// getBoolean and getInt throw when a key is missing or has the wrong type; the catch
			// below only prints the error, so no login step follows.
			final boolean status = jsonObject.getBoolean("status");
			final int errorCode = jsonObject.getInt("error_code");

			if (status && errorCode == 0) {
				// Tracking is skipped when no tracking id is set.
				if (!TextUtils.isEmpty(sdk.trackingId)) {
					sdk.tracker.trackEvent(sdk.trackingId, "check device success");
				}

				final List<RalbetecUserLoginResult> users = ResponseParser.parseLoginResults(jsonObject);
				if (users.size() == 0) {
					final Bundle extras = new Bundle();
					// Both the no-account path and the failed-check path hand the picker the same
					// login-method list.
					extras.putStringArrayList("com.ralbetec.gamesdk.login.methods", sdk.loginMethods.getLoginMethods());
					RalbetecGameSDK.showLoginMethods(sdk, extras);
				} else {
					if (users.size() == 1) {
						final RalbetecUserLoginResult user = users.get(0);
						sdk.sessionManager.saveUser(user);
						// Saved to preferences and to disk before the broadcast, so receivers find
						// the session already stored.
						SdkUtils.saveSession(ResponseParser.serializeLoginResult(user), sdk.context.getPackageName(), "session.sdk");

						final Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
						final Bundle extras = new Bundle();
						extras.putParcelable("com.ralbetec.gamesdk.user", user);
						intent.putExtras(extras);
						sdk.context.sendBroadcast(intent);
					} else {
						// Several accounts on this device: let the user pick one
						sdk.userSelectionDialog = AlertDialogManager.showUserSelectionDialog(
								sdk.context,
								true, 
								users,
								sdk.tracker, 
								new AccountSelectionListener(this));
					}
				}
			} else {
				final Bundle extras = new Bundle();
				extras.putStringArrayList("com.ralbetec.gamesdk.login.methods", sdk.loginMethods.getLoginMethods());
				RalbetecGameSDK.showLoginMethods(sdk, extras);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	CheckDeviceResponseListener(RalbetecGameSDK sdk) {
		this.sdk = sdk;
	}
	
}
