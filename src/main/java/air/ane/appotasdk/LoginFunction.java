/*
 * Reports the SDK's current user to AIR at once when one is logged in, using the same
 * login_success format and JSON keys as the listener in InitRalbetecSDK. Otherwise it opens the
 * SDK login view, and the result reaches AIR later through that listener's login callbacks.
 */
package air.ane.appotasdk;

import air.ane.sdkbase.SDKExtension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFunction implements FREFunction
{	
	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		if(RalbetecGameSDK.getInstance().isUserLoggedIn()) {
			RalbetecUserLoginResult result = RalbetecGameSDK.getInstance().getUserInfo();
			JSONObject jo = new JSONObject();
			try {
				jo.put("username", result.username);
				jo.put("userID",result.userId);
				jo.put("sessionID",result.accessToken);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			SDKExtension.callback("login_success{|}" + jo.toString());
		}
		else {
			RalbetecGameSDK.getInstance().showLoginView();
		}
		return null;
	}
}
