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

/**
 * POST request whose form fields come from a name-value list and whose response body is parsed as
 * a JSON object.
 */
public final class FormPostRequest extends Request
{
  private Response.Listener listener;
  private List<BasicNameValuePair> params;

  @Override
  protected final void deliverResponse(Object paramObject)
  {
    // With a null listener the parsed response is dropped silently.
    JSONObject localJSONObject = (JSONObject)paramObject;
    if (this.listener != null)
      this.listener.onResponse(localJSONObject);
  }

  public FormPostRequest(String paramString1, String paramString2, List<BasicNameValuePair> paramList, Response.Listener<JSONObject> paramb, Response.ErrorListener parama)
  {
    // Method 1 is POST in Volley.
    super(1, paramString2, parama);
    NetworkSetup.prepare();
    this.params = paramList;
    this.listener = paramb;
    setTag(paramString1);
    // A 10 s first timeout and one retry at 20 s.
    setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
  }

  @Override
  protected final Response<JSONObject> parseNetworkResponse(NetworkResponse parami)
  {
    try
    {
      // The charset comes from the Content-Type header; a body that is not a JSON object becomes a
      // ParseError sent to the error listener.
      JSONObject localJSONObject = new JSONObject(new String(parami.data, HttpHeaderParser.parseCharset(parami.headers)));
      return Response.success(localJSONObject, HttpHeaderParser.parseCacheHeaders(parami));
    }
    catch (UnsupportedEncodingException localUnsupportedEncodingException)
    {
      return Response.error(new ParseError(localUnsupportedEncodingException));
    }
    catch (JSONException localJSONException)
    {
      return Response.error(new ParseError(localJSONException));
    }
  }

  private void notifyListener(JSONObject paramJSONObject)
  {
    if (this.listener != null)
      this.listener.onResponse(paramJSONObject);
  }

  @Override
  public final Map<String, String> getParams()
    throws AuthFailureError
  {
    HashMap localHashMap = new HashMap();
    // params must not be null. Duplicate names collapse into one entry, and the last pair wins.
    for (BasicNameValuePair localBasicNameValuePair : this.params)
    {
      localHashMap.put(localBasicNameValuePair.getName(), localBasicNameValuePair.getValue());
    }
    return localHashMap;
  }

  @Override
  public final Map<String, String> getHeaders()
    throws AuthFailureError
  {
    HashMap localHashMap = new HashMap();
    localHashMap.put("User-agent", "ExampleAndroidGameSDK 4.0 40");
    return localHashMap;
  }
}
