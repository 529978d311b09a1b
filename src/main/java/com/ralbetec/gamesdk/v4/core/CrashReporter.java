package com.ralbetec.gamesdk.v4.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.util.Log;

import com.ralbetec.gamesdk.v4.commons.SdkUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide crash handler kept as a lazy singleton; setContext must be called before a crash,
 * since the report reads device and app data through it.
 */
public final class CrashReporter
  implements Thread.UncaughtExceptionHandler
{
  private static CrashReporter instance;
  private Context context;
  private Object stackTrace;
  private String activity;
  private String time;
  private String osVersion;

  private CrashReporter()
  {
  }

  /**
   * Synchronized so that concurrent first calls create only one instance.
   */
  public static synchronized CrashReporter getInstance()
  {
    if (instance != null)
      return instance;
    return instance = new CrashReporter();
  }

  public final void setContext(Context paramContext)
  {
    this.context = paramContext;
  }

  @Override
  public final void uncaughtException(Thread paramThread, final Throwable paramThrowable)
  {
    Log.e("EXHANDLER", paramThread.getName());
    // The report is sent from a new thread, after which the process is killed.
    new Thread()
    {
      @Override
      public final void run()
      {
        super.run();
        Looper.prepare();
        CrashReporter localCrashReporter = CrashReporter.this;
        String str1 = CrashReporter.stackTraceToString(paramThrowable);
        // The trace is split on newline-tab, and the first three pieces (the exception line and
        // the two top frames, as far as the trace has them) are repeated ahead of the full trace.
        String[] arrayOfString = str1.split("\n\t");
        String str2 = "";
        for (int i = 0; i < 3 && i < arrayOfString.length; i++)
          str2 = str2 + arrayOfString[i] + "\n\t";
        CrashReporter.this.stackTrace = (str2 + str1);
        // These fields must be set before buildReportParams, which reads them.
        CrashReporter.this.activity = SdkUtils.getCurrentActivityName(CrashReporter.this.context);
        CrashReporter.this.time = SdkUtils.getCurrentTime();
        CrashReporter.this.osVersion = SdkUtils.getOsVersion(CrashReporter.this.context);
        String str3 = CrashReporter.this.buildReportParams(CrashReporter.this.context);
        Log.e("EXHANDLER", str3);
        CrashReporter localCrashReporter2 = CrashReporter.this;
        // The post is synchronous, so the process is killed only after the report has been sent or
        // has failed.
        CrashReporter.sendCrashReport(String.format("https://track.%1$s/error.php", new Object[] { RalbetecGameSDK.domain }), str3);
        android.os.Process.killProcess(android.os.Process.myPid());
        Looper.loop();
      }
    }
    .start();
  }

  /**
   * Posts paramString2 as the single form field content, and returns the URL-decoded response
   * body, or null on any failure.
   */
  private static String postForm(String paramString1, String paramString2)
  {
    HttpClient localHttpClient = new DefaultHttpClient();
    HttpPost localHttpPost = new HttpPost(paramString1);
    try
    {
      StringEntity localStringEntity = new StringEntity("content=" + paramString2, "UTF-8");
      localStringEntity.setContentType("application/x-www-form-urlencoded");
      localHttpPost.setEntity(localStringEntity);
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpPost);
      int i = localHttpResponse.getStatusLine().getStatusCode();
      String str2 = EntityUtils.toString(localHttpResponse.getEntity());
      Log.e("returnString", "status:" + i + ", " + URLDecoder.decode(str2));
      String str1 = URLDecoder.decode(str2);
      return str1;
    }
    catch (Exception localException)
    {
      Log.e("postException", localException.getMessage());
    }
    return null;
  }

  /**
   * Posts an already form-encoded body and returns the response lines joined without newlines; on
   * an exception it returns whatever was read so far, which is empty if the request failed early.
   */
  @SuppressLint({"NewApi"})
  private static String sendCrashReport(String url, String postData)
  {
    String output = "";
    try
    {
        byte[] arrayOfByte = postData.getBytes(Charset.forName("UTF-8"));
        // Content-Length is the UTF-8 byte count, not the character count: "é" is one character
        // but two bytes.
        int i = arrayOfByte.length;
        HttpURLConnection localHttpURLConnection = (HttpURLConnection)new URL(url).openConnection();
        localHttpURLConnection.setDoOutput(true);
        localHttpURLConnection.setDoInput(true);
        // A 3xx reply is read as the response instead of being followed.
        localHttpURLConnection.setInstanceFollowRedirects(false);
        localHttpURLConnection.setRequestMethod("POST");
        localHttpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        localHttpURLConnection.setRequestProperty("charset", "utf-8");
        localHttpURLConnection.setRequestProperty("Content-Length", Integer.toString(i));
        localHttpURLConnection.setUseCaches(false);
        OutputStreamWriter localOutputStreamWriter = new OutputStreamWriter(localHttpURLConnection.getOutputStream());
        localOutputStreamWriter.write(postData);
        localOutputStreamWriter.flush();
        BufferedReader localBufferedReader = new BufferedReader(new InputStreamReader(localHttpURLConnection.getInputStream()));
        while (true)
        {
            String line = localBufferedReader.readLine();
            if (line == null)
                break;
            System.out.println(line);
            output = output + line;
        }
        localOutputStreamWriter.close();
        localBufferedReader.close();
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    Log.e("sendCrash", "response:" + output);
    return output;
  }

  /**
   * On a JSONException the partly filled object is returned. Only this form carries the time
   * field.
   */
  private JSONObject buildReportJson(Context paramContext)
  {
    JSONObject localJSONObject = new JSONObject();
    try
    {
      localJSONObject.put("stacktrace", this.stackTrace);
      localJSONObject.put("time", this.time);
      localJSONObject.put("version", SdkUtils.getAppVersion(paramContext));
      localJSONObject.put("activity", this.activity);
      localJSONObject.put("os_version", this.osVersion);
      localJSONObject.put("api_key", RalbetecGameSDK.getInstance().getApiKey());
      localJSONObject.put("id", SdkUtils.getDeviceId(paramContext));
      return localJSONObject;
    }
    catch (JSONException localJSONException)
    {
      localJSONException.printStackTrace();
    }
    return localJSONObject;
  }

  /**
   * Reads the fields set in run, so it must be called after them; api_key and pid come from the
   * SDK singleton.
   */
  private String buildReportParams(Context paramContext)
  {
    return "" + "stacktrace=" + this.stackTrace + "&version=" + SdkUtils.getAppVersion(paramContext) + "&activity=" + this.activity + "&os_version=" + this.osVersion + "&api_key=" + RalbetecGameSDK.getInstance().getApiKey() + "&id=" + SdkUtils.getDeviceId(paramContext) + "&name=" + SdkUtils.getDeviceName() + "&pid=" + RalbetecGameSDK.getInstance().pirateId;
  }

  /**
   * Includes every cause in the chain, because printStackTrace writes all of them.
   */
  private static String stackTraceToString(Throwable paramThrowable)
  {
    StringWriter localStringWriter = new StringWriter();
    PrintWriter localPrintWriter = new PrintWriter(localStringWriter);
    paramThrowable.printStackTrace(localPrintWriter);
    localPrintWriter.close();
    return localStringWriter.toString();
  }
}
