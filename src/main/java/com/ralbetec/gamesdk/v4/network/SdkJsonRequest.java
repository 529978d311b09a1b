/*
 * Volley GET request for a JSON object response. It tags itself, sends a fixed User-agent, and
 * uses a 10 s timeout with one retry.
 */
package com.ralbetec.gamesdk.v4.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class SdkJsonRequest extends JsonObjectRequest
{
  public SdkJsonRequest(String tag, String url, JSONObject body, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
  {
    // The method is GET whatever body is supplied; the body is handed on to JsonObjectRequest as
    // given.
    super(Method.GET, url, body, listener, errorListener);
    NetworkSetup.prepare();
    setTag(tag);
    setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
  }

  @Override
  public final Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap<String, String> headers = new HashMap<String, String>();
    headers.put("User-agent", "ExampleAndroidGameSDK 4.0 40");
    return headers;
  }
}
