/*
 * Handles the server's answer to the request sent by RalbetecGameSDK.logout. It saves the raw
 * body, hides the progress dialog, and runs the SDK's onLogoutSuccess only when status is true;
 * that call clears the session, broadcasts and tells the game. A false status is logged with the
 * server's message and leaves the local session in place.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class LogoutResponseListener
  implements Response.Listener<JSONObject>
{
  final RalbetecGameSDK sdk;
  /**
   * The context that onLogoutSuccess sends its broadcast through; logout passes the SDK's activity
   * here.
   */
  private final Context context;
  // When set, the login screen is shown again after a successful logout.
  private final boolean reopenLogin = false;

  LogoutResponseListener(RalbetecGameSDK sdk, Context context)
  {
    this.sdk = sdk;
    this.context = context;
  }

  @Override
  public final void onResponse(JSONObject response)
  {
    // The raw body is stored before the status check, so failed logout responses are saved too.
    this.sdk.responseStore.save(this.sdk.responseKey, response.toString());
    // Dismissing a dialog whose activity has finished can throw, hence the running check.
    if ((RalbetecGameSDK.progressDialog != null) && (RalbetecGameSDK.progressDialog.isShowing()) && (this.sdk.isActivityRunning()))
      RalbetecGameSDK.progressDialog.dismiss();
    try
    {
      // A missing or non-boolean status throws JSONException, which is only printed, and the local
      // logout does not happen.
      if (response.getBoolean("status"))
      {
        Log.i("", "logout success.");
        // onLogoutSuccess reads the user before clearing the session, so the game's onUserLogout
        // still gets the username.
        this.sdk.onLogoutSuccess(this.context);
        if (this.reopenLogin)
        {
          Bundle extras = new Bundle();
          extras.putStringArrayList("com.ralbetec.gamesdk.login.methods", this.sdk.loginSettings.getLoginMethods());
          RalbetecGameSDK.showLoginMethods(this.sdk, extras);
        }
      }
      else
      {
        // A missing message here throws JSONException into the catch below, so the log line is
        // lost but nothing else changes.
        Log.e("RalbetecGameSDK", "Call logout response error.." + response.getString("message"));
        return;
      }
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
  }
}
