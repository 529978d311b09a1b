/*
 * Creates a fresh RalbetecSDKContext on every createContext call, whatever the type, and stores it
 * in SDKData.context before returning it to AIR.
 */
package air.ane.appotasdk;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

public class RalbetecExtension extends SDKExtension
{
	// The SDK object that switches the signed-in account.
	public static RalbetecGameSDK onClanSDK = RalbetecGameSDK.getInstance();

	@Override
	public FREContext createContext(String contextType) {
		SDKData.context = new RalbetecSDKContext();
		return SDKData.context;
	}
}
