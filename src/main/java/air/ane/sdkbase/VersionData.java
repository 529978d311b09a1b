/*
 * Plain holder with public fields that callers fill; only the external resource pair is set
 * through a method.
 */
package air.ane.sdkbase;

import android.app.Activity;

/**
 * What the update server says about the app's versions, and the installed versionCode.
 */
public class VersionData
{
	public int minVersion;
	public int maxVersion;
	public String fileUrl;
	public String messageTxt;
	public String channelID;
	public String targetMD5;
	public int hotVersion;
	public String patchUrl;
	public boolean isGooglePlay;
	public int versionCode;
	public boolean hasExternalResource;
	public String externalResourceUrl;

	/**
	 * An empty url means there is no external resource to download.
	 */
	public void setExternalResource(Activity activity, String url)
	{
		externalResourceUrl = url;
		// Keeps hasExternalResource in step with the url it stores; a null url would throw at
		// length.
		hasExternalResource = url.length() > 0;
	}
}
