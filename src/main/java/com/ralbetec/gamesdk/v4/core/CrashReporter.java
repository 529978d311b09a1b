/*
 * Installs as an uncaught-exception handler and, when a thread dies, builds a form-encoded crash
 * report from the exception trace and app and device details, posts it over HTTP, then kills the
 * process. getInstance hands out one shared instance, and setContext supplies the Context that the
 * activity, version, OS and device ID lookups receive; it stays null until set. uncaughtException
 * fills the stackTrace, activity, time and osVersion fields on a worker thread. buildReportParams
 * then reads those fields to build the body that sendCrashReport writes.
 */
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

public final class CrashReporter
  implements Thread.UncaughtExceptionHandler
{
  /**
   * The single shared instance, created lazily by getInstance under the class lock.
   */
  private static CrashReporter instance;
  private Context context;
  /**
   * Typed as Object, but it holds the String built in uncaughtException: the repeated head
   * followed by the full trace.
   */
  private Object stackTrace;
  private String activity;
  private String time;
  private String osVersion;

  /**
   * Private, so getInstance is the only way to get an instance.
   */
  private CrashReporter()
  {
  }

  /**
   * Synchronized so two threads calling this at the same time cannot each create an instance.
   */
  public static synchronized CrashReporter getInstance()
  {
    if (instance != null)
      return instance;
    return instance = new CrashReporter();
  }

  public final void setContext(Context context)
  {
    this.context = context;
  }

  @Override
  public final void uncaughtException(Thread thread, final Throwable throwable)
  {
    // Only the dying thread's name is logged here; the throwable is handled on the worker thread
    // below.
    Log.e("EXHANDLER", thread.getName());
    // The report is sent from a new thread, after which the process is killed.
    new Thread()
    {
      @Override
      public final void run()
      {
        super.run();
        Looper.prepare();
        String trace = CrashReporter.stackTraceToString(throwable);
        // The trace is split on newline-tab, and the first three pieces (the exception line and
        // the two top frames, as far as the trace has them) are repeated ahead of the full trace.
        String[] pieces = trace.split("\n\t");
        String head = "";
        // For a trace "E\n\tat a\n\tat b\n\tat c" the split gives 4 pieces, and head becomes
        // "E\n\tat a\n\tat b\n\t". A trace with no frames gives 1 piece, so head is just that line
        // plus "\n\t".
        for (int i = 0; i < 3 && i < pieces.length; i++)
          head = head + pieces[i] + "\n\t";
        CrashReporter.this.stackTrace = (head + trace);
        CrashReporter.this.activity = SdkUtils.getCurrentActivityName(CrashReporter.this.context);
        CrashReporter.this.time = SdkUtils.getCurrentTime();
        CrashReporter.this.osVersion = SdkUtils.getOsVersion(CrashReporter.this.context);
        // Must run after the four fields above are set, because it concatenates them into the
        // body.
        String report = CrashReporter.this.buildReportParams(CrashReporter.this.context);
        Log.e("EXHANDLER", report);
        // Runs synchronously on this thread, so the post completes or fails before the process is
        // killed on the next line. The target URL is built from the SDK's domain.
        CrashReporter.sendCrashReport(String.format("https://track.%1$s/error.php", RalbetecGameSDK.domain), report);
        android.os.Process.killProcess(android.os.Process.myPid());
        Looper.loop();
      }
    }
    .start();
  }

  /**
   * Posts content as the single form field "content", and returns the URL-decoded response
   * body, or null on any failure.
   */
  private static String postForm(String url, String content)
  {
    HttpClient client = new DefaultHttpClient();
    HttpPost post = new HttpPost(url);
    try
    {
      StringEntity entity = new StringEntity("content=" + content, "UTF-8");
      entity.setContentType("application/x-www-form-urlencoded");
      post.setEntity(entity);
      HttpResponse response = client.execute(post);
      int status = response.getStatusLine().getStatusCode();
      String body = EntityUtils.toString(response.getEntity());
      Log.e("returnString", "status:" + status + ", " + URLDecoder.decode(body));
      return URLDecoder.decode(body);
    }
    catch (Exception e)
    {
      Log.e("postException", e.getMessage());
    }
    return null;
  }

  @SuppressLint({"NewApi"})
  private static String sendCrashReport(String url, String postData)
  {
    // Stays empty if any step throws, since the catch only prints the trace. The caller ignores
    // the returned text.
    String output = "";
    try
    {
        // Content-Length is the UTF-8 byte count, not the character count; for example "é" counts
        // as 2.
        byte[] bytes = postData.getBytes(Charset.forName("UTF-8"));
        int length = bytes.length;
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.setDoInput(true);
        // A redirect response is not followed to another URL.
        connection.setInstanceFollowRedirects(false);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("charset", "utf-8");
        connection.setRequestProperty("Content-Length", Integer.toString(length));
        connection.setUseCaches(false);
        // The body has to be written before getInputStream, which completes the request and waits
        // for the response.
        OutputStreamWriter writer = new OutputStreamWriter(connection.getOutputStream());
        writer.write(postData);
        writer.flush();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
        // Response lines are joined with no separator, so the lines "a" and "b" give "ab".
        while (true)
        {
            String line = reader.readLine();
            if (line == null)
                break;
            System.out.println(line);
            output = output + line;
        }
        writer.close();
        reader.close();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    Log.e("sendCrash", "response:" + output);
    return output;
  }

  private JSONObject buildReportJson(Context context)
  {
    JSONObject json = new JSONObject();
    // A JSONException from any put skips the remaining keys, but the partly filled object is still
    // returned.
    try
    {
      json.put("stacktrace", this.stackTrace);
      json.put("time", this.time);
      json.put("version", SdkUtils.getAppVersion(context));
      json.put("activity", this.activity);
      json.put("os_version", this.osVersion);
      json.put("api_key", RalbetecGameSDK.getInstance().getApiKey());
      json.put("id", SdkUtils.getDeviceId(context));
      return json;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
    }
    return json;
  }

  private String buildReportParams(Context context)
  {
    // Builds key=value pairs joined by '&' in a fixed order. Values are inserted exactly as they
    // are, and a null field appears as the text "null".
    return "" + "stacktrace=" + this.stackTrace + "&version=" + SdkUtils.getAppVersion(context) + "&activity=" + this.activity + "&os_version=" + this.osVersion + "&api_key=" + RalbetecGameSDK.getInstance().getApiKey() + "&id=" + SdkUtils.getDeviceId(context) + "&name=" + SdkUtils.getDeviceName() + "&pid=" + RalbetecGameSDK.getInstance().pirateId;
  }

  private static String stackTraceToString(Throwable throwable)
  {
    // Captures printStackTrace output, including any causes, into a string. Closing the
    // PrintWriter flushes it before the buffer is read.
    StringWriter writer = new StringWriter();
    PrintWriter printer = new PrintWriter(writer);
    throwable.printStackTrace(printer);
    printer.close();
    return writer.toString();
  }
}
