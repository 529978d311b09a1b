/*
 * onBind records the url and target file from the intent and starts the download at once through
 * HotUpdate.download; clients reach the service through UpdateBinder. progress and success cache
 * the latest state so a listener set later catches up, and restartDownload resets both before
 * downloading again.
 */
package air.ane.update;

import air.ane.sdkbase.functions.OnProgressListener;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.io.File;

/**
 * Downloads the new APK into the app's external files folder once bound. The listener may be set
 * after the download has moved on or ended: it is then told the last progress and any result.
 */
public class UpdateApkService extends Service
{
	private final UpdateBinder binder = new UpdateBinder();
	private OnProgressListener listener;
	private String fileUrl;
	private File apkFile;
	private int progress;
	/**
	 * null while a download runs; TRUE or FALSE once it has ended.
	 */
	private Boolean success;

	public class UpdateBinder extends Binder
	{
		public UpdateApkService getService()
		{
			return UpdateApkService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent)
	{
		fileUrl = intent.getStringExtra("fileUrl");
		// Without a serverVersion extra the file is update_0.apk.
		apkFile = new File(getExternalFilesDir(null), "update_" + intent.getIntExtra("serverVersion", 0) + ".apk");
		restartDownload();
		return binder;
	}

	public void setOnProgressListener(OnProgressListener listener)
	{
		this.listener = listener;
		// A new listener hears the cached progress at once, which is 0 before the first report.
		listener.onProgress(progress);
		if (success != null)
		{
			tellResult();
		}
	}

	public void restartDownload()
	{
		// Reset before the new download so a listener set meanwhile sees 0 and no stale result.
		progress = 0;
		success = null;
		HotUpdate.download(fileUrl, apkFile, new OnProgressListener()
		{
			@Override
			public void onProgress(int value)
			{
				progress = value;
				if (listener != null)
				{
					listener.onProgress(value);
				}
			}

			@Override
			public void onDownloadSuccess(File file)
			{
				success = Boolean.TRUE;
				tellResult();
			}

			@Override
			public void onDownloadError()
			{
				success = Boolean.FALSE;
				tellResult();
			}
		});
	}

	private void tellResult()
	{
		if (listener == null)
		{
			return;
		}
		if (success.booleanValue())
		{
			listener.onDownloadSuccess(apkFile);
		}
		else
		{
			listener.onDownloadError();
		}
	}
}
