/*
 * Handles a successful verify-app feedback reply by clearing the SDK's feedbackSending flag and
 * logging the reply, or a note when it is null.
 */
package com.ralbetec.gamesdk.v4.core;

import android.util.Log;

import org.json.JSONObject;

final class FbResponseListener implements com.android.volley.Response.Listener<JSONObject>  {
	
	final RalbetecGameSDK outer;
	FbResponseListener(RalbetecGameSDK outer){
		this.outer = outer;
	}

	@Override
	public void onResponse(final JSONObject fbRes) {
        outer.feedbackSending = false;
        Log.e("fbSuccess",
                fbRes == null ? "fb-got success but NULL" : fbRes
                        .toString());
      
	}

}
