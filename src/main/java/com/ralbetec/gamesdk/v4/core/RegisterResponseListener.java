/*
 * Handles the register reply, closing the register dialog first in every case. On status false it
 * tracks the server message and forwards it as a login error. On success it parses the login
 * result and saves it to preferences and a session file. It then broadcasts a login-success intent
 * carrying the package name and notifies the login listener. A missing field raises JSONException,
 * reported as a generic register error.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.ResponseParser;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

final class RegisterResponseListener implements
		com.android.volley.Response.Listener<JSONObject> {

	final RalbetecGameSDK outer;

	RegisterResponseListener(RalbetecGameSDK outer) {
		this.outer = outer;
	}

	@Override
	public void onResponse(JSONObject response) {
		outer.logger.verbose(outer.tag, response.toString());
		if (outer.registerDialog != null && outer.registerDialog.isShowing())
			outer.registerDialog.dismiss();
		try {
			boolean success = response.getBoolean("status");

			if (!success) {
				// A missing "message" throws here, so the listener gets the generic text from the
				// catch instead.
				String mess = response.getString("message");
				// Tracking events are sent only when a tracking id is set.
				if (!TextUtils.isEmpty(outer.trackingId)) {
					outer.requestHelper
							.trackEvent(outer.trackingId,
									"Register error "
											+ mess);
				}
				Log.i(outer.tag, mess);

				if (outer.loginListener != null) {
					outer.loginListener.onUserLoginError(mess);
				}
			} else {
				if (!TextUtils.isEmpty(outer.trackingId)) {
					outer.requestHelper.trackEvent(outer.trackingId,
							"Register success");
				}

				RalbetecUserLoginResult loginResult = ResponseParser
						.parseLoginResult(response);
				RalbetecPreferencesHelper helper = RalbetecPreferencesHelper
						.getInstance().init(outer.activity);
				// The login type comes from the SDK, not the reply, and is set before both saves
				// so each stored copy carries it.
				loginResult.login_type = outer.loginType;
				helper.saveLoginResult(loginResult);
				SdkUtils.saveToFile(ResponseParser.serializeLoginResult(loginResult),
						outer.activity.getPackageName(),"session.sdk");

				Log.i(outer.tag,
						outer.resourceHelper.getString("com_ralbetec_register_success"));

				Intent intent = new Intent(
						"com.ralbetec.gamesdk.login.success");
				Bundle extras = new Bundle();
				extras.putString("pkgn", outer.activity.getPackageName());
				intent.putExtras(extras);

				// The broadcast goes out before the listener callback.
				outer.activity.sendBroadcast(intent);

				if (outer.loginListener != null) {
					outer.loginListener.onUserLoginSuccess(loginResult);
				}

			}

		} catch (JSONException e) {
			e.printStackTrace();
			if (outer.loginListener != null) {
				outer.loginListener.onUserLoginError("Register error. Try again later.");
			}
		}
	}


}
