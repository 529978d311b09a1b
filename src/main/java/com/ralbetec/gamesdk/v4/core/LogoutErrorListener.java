/*
 * Handles a failed logout request: it hides the shared progress dialog, then ends the session on
 * the device anyway by clearing the session store and the session file and broadcasting logout
 * success. Unlike the response listener, it does not call the game's onUserLogout callback.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;

import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.commons.Constants;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class LogoutErrorListener
  implements Response.ErrorListener
{
  final RalbetecGameSDK sdk;
  // When set, the login screen is shown again after the local logout.
  private final boolean reopenLogin = false;

  LogoutErrorListener(RalbetecGameSDK sdk)
  {
    this.sdk = sdk;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    // Skipped when the activity is null or finishing, so a logout that fails after the game's
    // screen closed leaves its dialog alone.
    if ((RalbetecGameSDK.progressDialog != null) && (RalbetecGameSDK.progressDialog.isShowing()) && (this.sdk.isActivityRunning()))
      RalbetecGameSDK.progressDialog.dismiss();
    // A network failure still ends the session locally: the store and the session file are both
    // cleared, and logout success is broadcast.
    this.sdk.sessionStore.clear();
    SdkUtils.deleteFile(Constants.STORAGE_PATH + this.sdk.context.getPackageName() + "/session.sdk");
    if (this.reopenLogin)
    {
      Bundle extras = new Bundle();
      extras.putStringArrayList("com.ralbetec.gamesdk.login.methods", this.sdk.loginSettings.getLoginMethods());
      RalbetecGameSDK.showLoginMethods(this.sdk, extras);
    }
    this.sdk.context.sendBroadcast(new Intent("com.ralbetec.gamesdk.logout.success"));
    // The error is only printed after the local logout; nothing is rethrown or passed to the game.
    error.printStackTrace();
  }
}
