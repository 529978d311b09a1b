/*
 * Keeps one process-wide Volley request queue and image loader in static fields. init rebuilds
 * both and sizes the bitmap cache from SdkUtils.getCacheSize. getRequestQueue returns the existing
 * queue, or creates one from a Context when none exists yet.
 */
package com.ralbetec.gamesdk.v4.network;

import android.content.Context;

import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

public final class RequestManager
{
  private static RequestQueue requestQueue;
  private static ImageLoader imageLoader;
  /**
   * BitmapLruCache compares this limit against bitmap byte sizes.
   */
  private static int memoryClass;

  /**
   * Stops and replaces any queue created earlier; must run before the image loader is used.
   */
  public static void init(Context context)
  {
    memoryClass = SdkUtils.getCacheSize(context);
    if (requestQueue != null)
      requestQueue.stop();
    requestQueue = Volley.newRequestQueue(context);
    imageLoader = new ImageLoader(requestQueue, new BitmapLruCache(memoryClass));
  }

  public static RequestQueue getRequestQueue(Context context)
  {
    if (requestQueue != null)
      return requestQueue;
    // Lazy creation here builds only the queue; only init creates the image loader.
    if (context != null)
    {
      requestQueue = Volley.newRequestQueue(context);
      if (requestQueue == null)
        throw new IllegalStateException("RequestQueue cannot not initialized");
      return requestQueue;
    }
    throw new IllegalStateException("RequestQueue cannot not initialized with context is null");
  }

  private static ImageLoader getImageLoader()
  {
    if (imageLoader == null)
      throw new IllegalStateException("ImageLoader not initialized");
    return imageLoader;
  }
}
