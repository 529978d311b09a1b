/*
 * Handles the error side of sendTransaction: it prints the stack trace, then records the failure
 * through RalbetecGameSDK.logEvent under one fixed event name.
 */
package com.ralbetec.gamesdk.v4.network;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.android.volley.Response;
import com.android.volley.VolleyError;

final class SendTransactionErrorListener
  implements Response.ErrorListener
{
  final RemoteRequester requester;

  SendTransactionErrorListener(RemoteRequester paramRemoteRequester)
  {
    this.requester = paramRemoteRequester;
  }

  @Override
  public final void onErrorResponse(VolleyError error)
  {
    error.printStackTrace();
    RalbetecGameSDK localRalbetecGameSDK = RalbetecGameSDK.getInstance();
    // Some Volley errors, such as timeouts, may carry no message, so a fixed text is logged
    // instead.
    String str = error.getMessage() != null ? error.getMessage() : "error";
    // Only the detail text varies, so every failed transaction post is logged under the same event
    // name.
    localRalbetecGameSDK.logEvent("sendTransactionError error", str);
  }
}
