/*
 * Callback contract that HotUpdate.download and UpdateApkService use to report one download.
 */
package air.ane.sdkbase.functions;

import java.io.File;

/**
 * Reports of one download, on the main thread: progress 0..100, then success or error.
 */
public interface OnProgressListener
{
	void onProgress(int progress);

	void onDownloadSuccess(File file);

	void onDownloadError();
}
