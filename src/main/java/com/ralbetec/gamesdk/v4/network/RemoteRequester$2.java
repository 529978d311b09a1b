package com.ralbetec.gamesdk.v4.network;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.android.volley.Response;

import org.json.JSONObject;

final class RemoteRequester$2
  implements Response.Listener<JSONObject>
{
  final RemoteRequester requester;

  RemoteRequester$2(RemoteRequester paramRemoteRequester)
  {
    this.requester = paramRemoteRequester;
  }

  private static void sendSuccess(JSONObject paramJSONObject)
  {
    RalbetecGameSDK.getInstance().logEvent("sendTransactionSuccess", paramJSONObject.toString());
  }

  @Override
  public final void onResponse(JSONObject paramJSONObject)
  {
    // Logs the whole body as a success without checking any status field, so server-side failures
    // are logged here too.
    RalbetecGameSDK.getInstance().logEvent("sendTransactionSuccess", paramJSONObject.toString());
  }
}
