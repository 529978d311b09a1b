/*
 * Downloads a chain of XML lists one URL at a time and stores the parsed items in a local store
 * named for each item. Each task handles the single URL given to execute and writes the parsed
 * ListItems to a LocalStore opened under its storeName. It then takes the first entry of the
 * shared pendingItems list, removes it, and starts a new task for that entry's URL, using the
 * entry's name as the store name. When the list is empty, the callback's onComplete runs on the
 * last task's background thread.
 */
package com.ralbetec.gamesdk.v4.network;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.ralbetec.gamesdk.v4.callback.DownloadCallback;
import com.ralbetec.gamesdk.v4.commons.LocalStore;
import com.ralbetec.gamesdk.v4.commons.XmlParser;
import com.ralbetec.gamesdk.v4.model.LanguageItem;
import com.ralbetec.gamesdk.v4.model.ListItem;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParserException;

public final class DataDownloadTask extends AsyncTask<String, Integer, Void>
{
  private Context context;
  private DownloadCallback callback;
  private String storeName;
  /**
   * Shared by reference with every task in the chain. Each task removes the list's head, so its
   * contents shrink as the chain runs.
   */
  private ArrayList<LanguageItem> pendingItems;

  public DataDownloadTask(Context context, String storeName, ArrayList<LanguageItem> pendingItems, DownloadCallback callback)
  {
    this.context = context;
    this.storeName = storeName;
    this.pendingItems = pendingItems;
    this.callback = callback;
  }

  // Each finished download starts a task for the next pending item; the callback fires after the last one.
  private Void downloadAll(String[] urls)
  {
    try
    {
      // Only the first URL is read; any further arguments to execute are ignored.
      String url = urls[0];
      InputStream input = null;
      try
      {
        // An empty or null URL skips the download but still moves the chain on to the next pending
        // item.
        if (!TextUtils.isEmpty(url))
        {
          HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
          // Timeouts are in milliseconds: 15 s to connect and 10 s for each read.
          connection.setReadTimeout(10000);
          connection.setConnectTimeout(15000);
          connection.setRequestMethod("GET");
          connection.setDoInput(true);
          connection.connect();
          input = connection.getInputStream();
          List<ListItem> items = XmlParser.parse(input);
          LocalStore store = new LocalStore(this.context, this.storeName);
          // The store is opened, filled and closed within each task, so each item's rows go into
          // the store named for it.
          store.open();
          store.insertItems(items);
          store.close();
        }
      }
      catch (IllegalArgumentException e)
      {
        // A caught exception ends only this item's download: the chain still goes on below.
        e.printStackTrace();
      }
      catch (IllegalAccessException e)
      {
        e.printStackTrace();
      }
      finally
      {
        // An IOException from this close reaches the outer catch, just like one from the download.
        if (input != null)
          input.close();
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    catch (XmlPullParserException e)
    {
      e.printStackTrace();
    }
    // Trace: a first URL with pendingItems [A, B] starts A's task and leaves [B]. A's task starts
    // B's and leaves []. B's task finds the list empty and calls onComplete, so three tasks run in
    // all.
    if (this.pendingItems.size() > 0)
    {
      String name = this.pendingItems.get(0).getName();
      String nextUrl = this.pendingItems.get(0).getUrl();
      this.pendingItems.remove(0);
      // A new task is needed because an AsyncTask instance can be executed only once.
      new DataDownloadTask(this.context, name, this.pendingItems, this.callback).execute(nextUrl);
    }
    else if (this.callback != null)
    {
      this.callback.onComplete();
    }
    return null;
  }

  private static InputStream openInputStream(String url)
    throws IOException
  {
    HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
    connection.setReadTimeout(10000);
    connection.setConnectTimeout(15000);
    connection.setRequestMethod("GET");
    connection.setDoInput(true);
    connection.connect();
    return connection.getInputStream();
  }

  @Override
  protected Void doInBackground(String[] urls)
  {
    // Always returns null; results reach the caller only through the callback when the chain ends.
    return downloadAll(urls);
  }

  private void downloadFile(String url)
    throws XmlPullParserException, IOException
  {
    InputStream input = null;
    try
    {
      if (!TextUtils.isEmpty(url))
      {
        HttpURLConnection connection = (HttpURLConnection)new URL(url).openConnection();
        connection.setReadTimeout(10000);
        connection.setConnectTimeout(15000);
        connection.setRequestMethod("GET");
        connection.setDoInput(true);
        connection.connect();
        input = connection.getInputStream();
        List<ListItem> items = XmlParser.parse(input);
        LocalStore store = new LocalStore(this.context, this.storeName);
        store.open();
        store.insertItems(items);
        store.close();
      }
      if (this.pendingItems.size() > 0)
      {
        String name = this.pendingItems.get(0).getName();
        String nextUrl = this.pendingItems.get(0).getUrl();
        this.pendingItems.remove(0);
        new DataDownloadTask(this.context, name, this.pendingItems, this.callback).execute(nextUrl);
      }
      else if (this.callback != null)
      {
        this.callback.onComplete();
      }
    }
    catch (IllegalArgumentException e)
    {
      e.printStackTrace();
    }
    catch (IllegalAccessException e)
    {
      e.printStackTrace();
    }
    finally
    {
      if (input != null)
        input.close();
    }
  }
}
