/*
 * Volley string request that sends the system's http.agent property as its User-agent header.
 */
package com.ralbetec.gamesdk.v4.network;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

public final class UserAgentStringRequest extends StringRequest
{
  public UserAgentStringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener)
  {
    // This StringRequest constructor makes a GET request.
    super(url, listener, errorListener);
  }

  @Override
  public final Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap<String, String> headers = new HashMap<String, String>();
    // If the property is unset, the header value is null.
    headers.put("User-agent", System.getProperty("http.agent"));
    return headers;
  }
}
