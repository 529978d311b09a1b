package com.ralbetec.gamesdk.v4.core;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONException;
import org.json.JSONObject;

final class RalbetecGameSDK$6
  implements Response.Listener<JSONObject>
{
  final RalbetecGameSDK sdk;
  private final Context context;
  // When set, the login screen is shown again after a successful logout.
  private final boolean reopenLogin = false;

  RalbetecGameSDK$6(RalbetecGameSDK paramRalbetecGameSDK, Context paramContext)
  {
    this.sdk = paramRalbetecGameSDK;
    this.context = paramContext;
  }

  @Override
  public final void onResponse(JSONObject paramJSONObject)
  {
    // The raw body is stored before the status check, so failed logout responses are saved too.
    this.sdk.responseStore.save(this.sdk.responseKey, paramJSONObject.toString());
    // Dismissing a dialog whose activity has finished can throw, hence the running check.
    if ((RalbetecGameSDK.progressDialog != null) && (RalbetecGameSDK.progressDialog.isShowing()) && (this.sdk.isActivityRunning()))
      RalbetecGameSDK.progressDialog.dismiss();
    try
    {
      // A missing or non-boolean status throws JSONException, which is only printed, and the local
      // logout does not happen.
      if (paramJSONObject.getBoolean("status"))
      {
        Log.i("", "logout success.");
        this.sdk.onLogoutSuccess(this.context);
        if (this.reopenLogin)
        {
          Bundle localBundle = new Bundle();
          localBundle.putStringArrayList("com.ralbetec.gamesdk.login.methods", this.sdk.loginSettings.getLoginMethods());
          RalbetecGameSDK.showLoginMethods(this.sdk, localBundle);
        }
      }
      else
      {
        Log.e("RalbetecGameSDK", "Call logout response error.." + paramJSONObject.getString("message"));
        return;
      }
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
  }
}
