/*
 * The constructor compares versionData.hotVersion with the version saved in the hot_update
 * preferences and either reports at once or fetches the patch through download. download streams a
 * url to a file on its own thread and posts progress and the outcome to the main looper, so
 * listeners always run on the main thread. The saved version moves only after md5Matches accepts
 * the file, so a failed or corrupt download leaves the previous version in place.
 */
package air.ane.update;

import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.VersionData;
import air.ane.sdkbase.functions.OnProgressListener;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * Brings the hot version stored on the device up to versionData.hotVersion: the patch is kept as
 * files/patch_<hotVersion>. AIR gets "update_complete{|}<stored hot version>", or
 * "update_fail{|}download" / "update_fail{|}md5" with nothing stored.
 */
public class HotUpdate
{
	private static final String PREFS = "hot_update";
	private static final String KEY_HOT_VERSION = "hotVersion";

	public HotUpdate(Activity activity, VersionData versionData, boolean needHotupdate)
	{
		final SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		int storedVersion = prefs.getInt(KEY_HOT_VERSION, 0);
		// With nothing saved the stored version is 0; stored 3 and hotVersion 3 report
		// "update_complete{|}3" without a download, and needHotupdate false reports the stored
		// version whatever the server offers.
		if (!needHotupdate || versionData.hotVersion <= storedVersion)
		{
			SDKExtension.callback("update_complete{|}" + storedVersion);
			return;
		}

		// Copied into finals so the callback, which runs later on the main thread, uses the values
		// of this call.
		final int hotVersion = versionData.hotVersion;
		final String targetMD5 = versionData.targetMD5;
		download(versionData.patchUrl, new File(activity.getFilesDir(), "patch_" + hotVersion), new OnProgressListener()
		{
			@Override
			public void onProgress(int progress)
			{
			}

			@Override
			public void onDownloadSuccess(File file)
			{
				if (md5Matches(file, targetMD5))
				{
					// commit writes synchronously, so the new version is saved before AIR hears of
					// it.
					prefs.edit().putInt(KEY_HOT_VERSION, hotVersion).commit();
					SDKExtension.callback("update_complete{|}" + hotVersion);
				}
				else
				{
					// A patch that fails the check is deleted; download has already deleted the
					// file after a failed transfer.
					file.delete();
					SDKExtension.callback("update_fail{|}md5");
				}
			}

			@Override
			public void onDownloadError()
			{
				SDKExtension.callback("update_fail{|}download");
			}
		});
	}

	private static boolean md5Matches(File file, String targetMD5)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("MD5");
			InputStream in = new FileInputStream(file);
			try
			{
				byte[] buffer = new byte[8192];
				int n;
				while ((n = in.read(buffer)) != -1)
				{
					digest.update(buffer, 0, n);
				}
			}
			finally
			{
				in.close();
			}
			// Padding to 32 hex digits keeps digests with leading zero bytes comparable; the
			// comparison ignores case, and a null target never matches.
			return String.format("%032x", new BigInteger(1, digest.digest())).equalsIgnoreCase(targetMD5);
		}
		catch (Exception e)
		{
			// Any read or digest failure counts as a mismatch, so the patch is deleted rather than
			// stored.
			Log.e("ANE", "HotUpdate md5: " + e);
			return false;
		}
	}

	/**
	 * Downloads url into file on a background thread. The listener hears on the main thread:
	 * progress 0..100 as it changes, then onDownloadSuccess, or onDownloadError with the partial
	 * file deleted.
	 */
	public static void download(final String url, final File file, final OnProgressListener listener)
	{
		final Handler mainHandler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable()
		{
			// Last percentage posted; touched only on the download thread.
			private int reported = -1;

			@Override
			public void run()
			{
				boolean ok = false;
				try
				{
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					InputStream in = connection.getInputStream();
					OutputStream out = new FileOutputStream(file);
					try
					{
						// getContentLength is -1 when the server sends no length; then only 0 and
						// 100 are reported.
						long length = connection.getContentLength();
						long done = 0;
						byte[] buffer = new byte[8192];
						int n;
						report(0);
						while ((n = in.read(buffer)) != -1)
						{
							out.write(buffer, 0, n);
							done += n;
							if (length > 0)
							{
								// With length 2000 and 500 bytes done this posts 25; report drops
								// a percentage equal to the last one.
								report((int) (done * 100 / length));
							}
						}
						report(100);
						// ok is set only after the whole body was read and 100 reported; any
						// exception leaves it false.
						ok = true;
					}
					finally
					{
						// Closing in finally releases the file, the stream and the connection on
						// success and failure alike.
						out.close();
						in.close();
						connection.disconnect();
					}
				}
				catch (Exception e)
				{
					Log.e("ANE", "download " + url + ": " + e);
				}
				if (!ok)
				{
					// A partial or empty file never survives a failure.
					file.delete();
				}
				final boolean success = ok;
				// Handler posts run in order, so the listener hears the outcome after every
				// progress report from this thread.
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (success)
						{
							listener.onDownloadSuccess(file);
						}
						else
						{
							listener.onDownloadError();
						}
					}
				});
			}

			private void report(final int progress)
			{
				if (progress == reported)
				{
					return;
				}
				reported = progress;
				mainHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						listener.onProgress(progress);
					}
				});
			}
		}, "download").start();
	}
}
