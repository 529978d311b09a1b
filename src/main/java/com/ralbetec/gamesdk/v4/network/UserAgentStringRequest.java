package com.ralbetec.gamesdk.v4.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * GET string request that sends the platform's default http.agent user agent instead of the SDK's
 * fixed one.
 */
public final class UserAgentStringRequest extends StringRequest
{
  public UserAgentStringRequest(String paramString, Response.Listener<String> paramb, Response.ErrorListener parama)
  {
    super(paramString, paramb, parama);
  }

  @Override
  public final Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("User-agent", System.getProperty("http.agent"));
    return localHashMap;
  }
}
