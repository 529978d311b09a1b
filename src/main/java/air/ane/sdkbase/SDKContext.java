/*
 * Base FRE context for every SDK extension: getFunctions builds a new map holding update and
 * analytics each time it is called, so a subclass calls super and puts its own entries into the
 * map it gets back.
 */
package air.ane.sdkbase;

import air.ane.sdkbase.functions.UpdateFunction;
import air.ane.umeng.analytics.GameAnalyticsFunction;

import android.app.ProgressDialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the functions every SDK extension shares; an SDK's own context adds its functions to this
 * map.
 */
public class SDKContext extends FREContext
{
	/**
	 * Static, so both fields are shared by every context in the process.
	 */
	public static boolean needCallUpdate = true;
	public static ProgressDialog progressDialog;

	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = new HashMap<String, FREFunction>();
		functions.put("update", new UpdateFunction());
		functions.put("analytics", new GameAnalyticsFunction());
		return functions;
	}

	@Override
	public void dispose()
	{
	}
}
