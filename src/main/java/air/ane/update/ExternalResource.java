/*
 * The download runs in the constructor; a successful download leads straight into a new HotUpdate
 * with the same version data and flag, so the hot update waits for the resource. A failed download
 * ends the chain and HotUpdate never runs.
 */
package air.ane.update;

import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.VersionData;
import air.ane.sdkbase.functions.OnProgressListener;

import android.app.Activity;

import java.io.File;

/**
 * Downloads the external resource to files/external_resource, then goes on with the hot update;
 * a failed download sends "update_fail{|}external" to AIR.
 */
public class ExternalResource
{
	public ExternalResource(final Activity activity, final VersionData versionData, final boolean needHotupdate)
	{
		// FileOutputStream replaces any earlier file of this name on each run.
		File file = new File(activity.getFilesDir(), "external_resource");
		HotUpdate.download(versionData.externalResourceUrl, file, new OnProgressListener()
		{
			@Override
			public void onProgress(int progress)
			{
			}

			@Override
			public void onDownloadSuccess(File file)
			{
				new HotUpdate(activity, versionData, needHotupdate);
			}

			@Override
			public void onDownloadError()
			{
				SDKExtension.callback("update_fail{|}external");
			}
		});
	}
}
