/*
 * Volley POST request that sends name/value pairs as form fields and parses the response body as
 * one JSON object. The constructor sets a tag for cancelling, a 10 s timeout with one retry, and
 * calls NetworkSetup.prepare. Volley then calls getParams and getHeaders to build the request,
 * parseNetworkResponse off the main thread, and deliverResponse with the result.
 */
package com.ralbetec.gamesdk.v4.network;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class FormPostRequest extends Request<JSONObject>
{
  private Response.Listener<JSONObject> listener;
  /**
   * Must be non-null by the time Volley builds the body, since getParams iterates over it.
   */
  private List<BasicNameValuePair> params;

  @Override
  protected final void deliverResponse(JSONObject response)
  {
    // With a null listener, successful responses are dropped silently.
    if (this.listener != null)
      this.listener.onResponse(response);
  }

  public FormPostRequest(String tag, String url, List<BasicNameValuePair> params, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener)
  {
    super(Method.POST, url, errorListener);
    NetworkSetup.prepare();
    this.params = params;
    this.listener = listener;
    setTag(tag);
    // The 10000 ms initial timeout with a multiplier of 1 grows to 20000 ms for the single retry.
    setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
  }

  @Override
  protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response)
  {
    try
    {
      // The body is decoded in the charset taken from the response headers.
      JSONObject json = new JSONObject(new String(response.data, HttpHeaderParser.parseCharset(response.headers)));
      return Response.success(json, HttpHeaderParser.parseCacheHeaders(response));
    }
    catch (UnsupportedEncodingException e)
    {
      // A bad charset and a body that is not a JSON object both become a ParseError, which goes to
      // the error listener.
      return Response.error(new ParseError(e));
    }
    catch (JSONException e)
    {
      return Response.error(new ParseError(e));
    }
  }

  private void notifyListener(JSONObject response)
  {
    if (this.listener != null)
      this.listener.onResponse(response);
  }

  @Override
  public final Map<String, String> getParams()
    throws AuthFailureError
  {
    HashMap<String, String> fields = new HashMap<String, String>();
    for (BasicNameValuePair pair : this.params)
    {
      // Pairs with the same name share one map key, so only the last value is kept.
      fields.put(pair.getName(), pair.getValue());
    }
    return fields;
  }

  @Override
  public final Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap<String, String> headers = new HashMap<String, String>();
    // This User-agent is the only extra header the request adds.
    headers.put("User-agent", "ExampleAndroidGameSDK 4.0 40");
    return headers;
  }
}
