package com.ralbetec.gamesdk.v4.network;

import android.graphics.Bitmap;

import com.android.volley.toolbox.ImageLoader;
import android.support.v4.util.LruCache;

public final class BitmapLruCache extends LruCache
  implements ImageLoader.ImageCache
{
  @Override
  protected final int sizeOf(Object paramObject1, Object paramObject2)
  {
    Bitmap localBitmap = (Bitmap)paramObject2;
    // Size in bytes, the same unit as the max size given to the constructor: a 100x50 ARGB_8888
    // bitmap has 400 row bytes, so 20,000.
    return localBitmap.getRowBytes() * localBitmap.getHeight();
  }

  public BitmapLruCache(int paramInt)
  {
    super(paramInt);
  }

  private static int sizeOfBitmap(Bitmap paramBitmap)
  {
    return paramBitmap.getRowBytes() * paramBitmap.getHeight();
  }

  @Override
  public final Bitmap getBitmap(String paramString)
  {
    return (Bitmap)get(paramString);
  }

  @Override
  public final void putBitmap(String paramString, Bitmap paramBitmap)
  {
    put(paramString, paramBitmap);
  }
}
