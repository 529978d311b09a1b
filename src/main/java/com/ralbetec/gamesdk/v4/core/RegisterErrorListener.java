/*
 * Handles a failed register request: prints the error, closes the register dialog if it is
 * showing, and reports a fixed retry message to the login listener when one is set.
 */
package com.ralbetec.gamesdk.v4.core;

import android.util.Log;

import com.android.volley.VolleyError;

final class RegisterErrorListener implements com.android.volley.Response.ErrorListener  {
	
	final RalbetecGameSDK outer;
	RegisterErrorListener(RalbetecGameSDK outer){
		this.outer = outer;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		error.printStackTrace();
		Log.i(outer.tag,"Register error. Try again later.");
		if (outer.registerDialog != null && outer.registerDialog.isShowing())
			outer.registerDialog.dismiss();

		if (outer.loginListener != null) {
			outer.loginListener.onUserLoginError("Register error. Try again later.");
		}
	}

}
