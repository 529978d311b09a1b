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

/**
 * Downloads XML lists one URL at a time and stores each list in a LocalStore named after its item.
 */
public final class DataDownloadTask extends AsyncTask<String, Integer, Void>
{
  private Context context;
  private DownloadCallback callback;
  private String storeName;
  private ArrayList<LanguageItem> pendingItems;

  public DataDownloadTask(Context paramContext, String paramString, ArrayList<LanguageItem> paramArrayList, DownloadCallback paramDownloadCallback)
  {
    this.context = paramContext;
    this.storeName = paramString;
    // The list is shared, not copied: every task in the chain removes its head from this same
    // list.
    this.pendingItems = paramArrayList;
    this.callback = paramDownloadCallback;
  }

  // Each finished download starts a task for the next pending item; the callback fires after the last one.
  private Void downloadAll(String[] paramArrayOfString)
  {
    try
    {
      String str1 = paramArrayOfString[0];
      XmlParser localXmlParser = new XmlParser();
      InputStream localInputStream = null;
      try
      {
        // An empty URL skips the download, but the chain still continues.
        if (!TextUtils.isEmpty(str1))
        {
          URL localURL = new URL(str1);
          HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
          // A 10 s read timeout and a 15 s connect timeout.
          localHttpURLConnection.setReadTimeout(10000);
          localHttpURLConnection.setConnectTimeout(15000);
          localHttpURLConnection.setRequestMethod("GET");
          localHttpURLConnection.setDoInput(true);
          localHttpURLConnection.connect();
          localInputStream = localHttpURLConnection.getInputStream();
          List<ListItem> localList = XmlParser.parse(localInputStream);
          LocalStore localLocalStore = new LocalStore(this.context, this.storeName);
          localLocalStore.open();
          localLocalStore.insertItems(localList);
          localLocalStore.close();
        }
      }
      catch (IllegalArgumentException localIllegalArgumentException)
      {
        // A caught exception ends only this item's download: the chain still goes on below.
        localIllegalArgumentException.printStackTrace();
      }
      catch (IllegalAccessException localIllegalAccessException)
      {
        localIllegalAccessException.printStackTrace();
      }
      finally
      {
        // The stream is closed even when parsing or storing fails.
        if (localInputStream != null)
          localInputStream.close();
      }
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    catch (XmlPullParserException localXmlPullParserException)
    {
      localXmlPullParserException.printStackTrace();
    }
    // Name and URL are read before the head is removed, so both belong to the same item; the
    // next task gets the shortened list.
    if (this.pendingItems.size() > 0)
    {
      String str2 = this.pendingItems.get(0).getName();
      String str3 = this.pendingItems.get(0).getUrl();
      this.pendingItems.remove(0);
      new DataDownloadTask(this.context, str2, this.pendingItems, this.callback).execute(new String[] { str3 });
    }
    else if (this.callback != null)
    {
      this.callback.onComplete();
    }
    return null;
  }

  /**
   * Opens a GET with the same timeouts; the caller must close the stream.
   */
  private static InputStream openInputStream(String paramString)
    throws IOException
  {
    URL localURL = new URL(paramString);
    HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
    localHttpURLConnection.setReadTimeout(10000);
    localHttpURLConnection.setConnectTimeout(15000);
    localHttpURLConnection.setRequestMethod("GET");
    localHttpURLConnection.setDoInput(true);
    localHttpURLConnection.connect();
    return localHttpURLConnection.getInputStream();
  }

  /**
   * Only the first URL argument is used.
   */
  @Override
  protected Void doInBackground(String[] paramString)
  {
    return downloadAll(paramString);
  }

  /**
   * The same steps as downloadAll, but XML and I/O errors propagate to the caller instead of being
   * printed.
   */
  private void downloadFile(String paramString)
    throws XmlPullParserException, IOException
  {
    InputStream localInputStream = null;
    XmlParser localXmlParser = new XmlParser();
    try
    {
      if (!TextUtils.isEmpty(paramString))
      {
        URL localURL = new URL(paramString);
        HttpURLConnection localHttpURLConnection = (HttpURLConnection)localURL.openConnection();
        localHttpURLConnection.setReadTimeout(10000);
        localHttpURLConnection.setConnectTimeout(15000);
        localHttpURLConnection.setRequestMethod("GET");
        localHttpURLConnection.setDoInput(true);
        localHttpURLConnection.connect();
        localInputStream = localHttpURLConnection.getInputStream();
        List<ListItem> localList = XmlParser.parse(localInputStream);
        LocalStore localLocalStore = new LocalStore(this.context, this.storeName);
        localLocalStore.open();
        localLocalStore.insertItems(localList);
        localLocalStore.close();
      }
      if (this.pendingItems.size() > 0)
      {
        String str1 = this.pendingItems.get(0).getName();
        String str2 = this.pendingItems.get(0).getUrl();
        this.pendingItems.remove(0);
        new DataDownloadTask(this.context, str1, this.pendingItems, this.callback).execute(new String[] { str2 });
      }
      else if (this.callback != null)
      {
        this.callback.onComplete();
      }
    }
    catch (IllegalArgumentException localIllegalArgumentException)
    {
      localIllegalArgumentException.printStackTrace();
    }
    catch (IllegalAccessException localIllegalAccessException)
    {
      localIllegalAccessException.printStackTrace();
    }
    finally
    {
      if (localInputStream != null)
        localInputStream.close();
    }
  }
}
