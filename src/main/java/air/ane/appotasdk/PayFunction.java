/*
 * Opens the SDK payment view; AIR learns the outcome only through the listener's pay_success
 * event, since errors are just logged.
 */
package air.ane.appotasdk;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;

public class PayFunction implements FREFunction
{
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		RalbetecGameSDK.getInstance().showPaymentView();
		return null;
	}

}
