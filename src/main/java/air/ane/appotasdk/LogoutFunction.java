/*
 * Asks the SDK singleton to log out; AIR hears nothing back, because the listener's onUserLogout
 * is empty.
 */
package air.ane.appotasdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

public class LogoutFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		RalbetecGameSDK.getInstance().logout();
		return null;
	}
	
}
