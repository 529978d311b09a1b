/*
 * Volley image cache that keeps bitmaps by URL in an LRU map. The map's size is measured in bytes,
 * and it evicts the least recently used entries once the total passes the constructor's limit.
 */
package com.ralbetec.gamesdk.v4.network;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import android.support.v4.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap>
  implements ImageLoader.ImageCache
{
  @Override
  protected final int sizeOf(String url, Bitmap bitmap)
  {
    // Cost is row bytes times height: 100 rows of 400 bytes weigh 40000.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  public BitmapLruCache(int maxSize)
  {
    super(maxSize);
  }

  private static int sizeOfBitmap(Bitmap bitmap)
  {
    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  @Override
  public final Bitmap getBitmap(String url)
  {
    return get(url);
  }

  @Override
  public final void putBitmap(String url, Bitmap bitmap)
  {
    put(url, bitmap);
  }
}
