/*
 * Handles the success side of sendTransaction: the parsed JSON body is turned back into text and
 * passed to RalbetecGameSDK.logEvent under the event name sendTransactionSuccess. Each instance is
 * created by sendTransaction for a single request.
 */
package com.ralbetec.gamesdk.v4.network;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.android.volley.Response;

import org.json.JSONObject;

final class SendTransactionListener
  implements Response.Listener<JSONObject>
{
  final RemoteRequester requester;

  SendTransactionListener(RemoteRequester requester)
  {
    this.requester = requester;
  }

  private static void sendSuccess(JSONObject response)
  {
    RalbetecGameSDK.getInstance().logEvent("sendTransactionSuccess", response.toString());
  }

  @Override
  public final void onResponse(JSONObject response)
  {
    // Logs the whole body as a success without checking any status field, so server-side failures
    // are logged here too.
    RalbetecGameSDK.getInstance().logEvent("sendTransactionSuccess", response.toString());
  }
}
