/*
 * Static fields that an extension's functions read and write in place of per-context state.
 */
package air.ane.sdkbase;

import com.adobe.fre.FREContext;

/**
 * State shared by the functions of one extension; the context is the one AIR asked for last.
 */
public class SDKData
{
	public static FREContext context;
	public static boolean hasLogin;
	public static String serverName;
	public static String userID;
	public static String token;
	public static String APP_URL;

	/**
	 * Before the first call the fields hold Java's defaults, false and null.
	 */
	public static void initData()
	{
		hasLogin = false;
		serverName = "";
		userID = "none";
		token = "none";
		APP_URL = "";
	}
}
