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
  public SdkJsonRequest(String paramString1, String paramString2, JSONObject paramJSONObject, Response.Listener<JSONObject> paramb, Response.ErrorListener parama)
  {
    // Method 0 is GET in Volley.
    super(0, paramString2, paramJSONObject, paramb, parama);
    NetworkSetup.prepare();
    setTag(paramString1);
    // A 10 s first timeout and one retry; with multiplier 1.0 the retry waits 20 s.
    setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
  }

  @Override
  public final Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap localHashMap = new HashMap();
    // Replaces the default headers, so only this user agent is sent.
    localHashMap.put("User-agent", "ExampleAndroidGameSDK 4.0 40");
    return localHashMap;
  }
}
