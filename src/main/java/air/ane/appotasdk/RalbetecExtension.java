package air.ane.appotasdk;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;

public class RalbetecExtension extends SDKExtension
{
	@Override
	public FREContext createContext(String arg0) {
		// Each call replaces the shared SDKData.context with a fresh context.
		SDKData.context = new RalbetecSDKContext();
		return SDKData.context;
	}
}
