/*
 * Adds the SDK's five functions to the map from SDKContext; since the base builds a fresh map on
 * each call, the additions stay with this call, and none of these names replaces update or
 * analytics.
 */
package air.ane.appotasdk;

import air.ane.sdkbase.SDKContext;

import com.adobe.fre.FREFunction;

import java.util.Map;

public class RalbetecSDKContext extends SDKContext
{
	@Override
	public Map<String, FREFunction> getFunctions()
	{
		Map<String, FREFunction> functions = super.getFunctions();
		functions.put("init", new InitRalbetecSDK());
		functions.put("login", new LoginFunction());
		functions.put("logout", new LogoutFunction());
		functions.put("pay", new PayFunction());
		functions.put("share", new ShareFunction());
		return functions;
	}
}
