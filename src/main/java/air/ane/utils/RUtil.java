/*
 * Reads a string resource through the activity of SDKData's current context.
 */
package air.ane.utils;

import air.ane.sdkbase.SDKData;

public class RUtil
{
	public static String getRString(int id)
	{
		return SDKData.context.getActivity().getString(id);
	}
}
