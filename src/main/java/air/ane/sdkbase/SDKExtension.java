/*
 * createContext stores a new SDKContext in SDKData.context before returning it, and that stored
 * context is the one callback later dispatches through.
 */
package air.ane.sdkbase;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * Base of every SDK extension: AIR loads the subclass, and results go back to AIR as status events
 * "event" or "event{|}payload".
 */
public class SDKExtension implements FREExtension
{
	@Override
	public void initialize()
	{
	}

	@Override
	public FREContext createContext(String contextType)
	{
		SDKData.context = new SDKContext();
		return SDKData.context;
	}

	@Override
	public void dispose()
	{
	}

	/**
	 * Dropped, with a log line, while AIR has asked for no context yet.
	 */
	public static void callback(String event)
	{
		log("callback: " + event);
		if (SDKData.context != null)
		{
			// The whole event string, payload included, goes as the event code, with level
			// "status".
			SDKData.context.dispatchStatusEventAsync(event, "status");
		}
	}

	public static void log(String message)
	{
		Log.i("ANE", message);
	}
}
