/*
 * Sets up the Ralbetec game SDK when AIR calls this function, and registers a listener that turns
 * SDK events into strings passed to SDKExtension.callback. It sets SDKData.hasLogin and clears
 * SDKContext.needCallUpdate. It then builds a table from store package IDs to gem names, which the
 * listener reads whenever the SDK asks for a payment state. Finally it configures the SDK
 * singleton with the AIR activity and calls startVideo.
 */
package air.ane.appotasdk;

import air.ane.sdkbase.SDKContext;
import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;
import air.ane.sdkbase.functions.InitSDK;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.ralbetec.gamesdk.v4.callback.RalbetecGameSDKCallback;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Configures the Ralbetec SDK and forwards its login and payment results to AIR as strings, using
 * "{|}" between event name and payload.
 */
public class InitRalbetecSDK extends InitSDK
{
	/**
	 * Rebuilt on each call; the listener reads whichever map this field holds at the moment the
	 * SDK calls getPaymentState.
	 */
	private HashMap<String, String> packageIDMap;
	
	@Override
	public FREObject call(final FREContext context, FREObject[] args) 
	{
		super.call(context, args);
		Log.e("ANE", "--------------------------into InitRalbetecSDK");
		SDKData.hasLogin = true;
		SDKContext.needCallUpdate = false;
		
		packageIDMap = new HashMap<String, String>();
		packageIDMap.put("com.top12.60", "gem_60");
		packageIDMap.put("com.top12.300", "gem_300");
		packageIDMap.put("com.top12.600", "gem_600");
		packageIDMap.put("com.top12.1500", "gem_1500");
		packageIDMap.put("com.top12.3000", "gem_3000");
		packageIDMap.put("com.top12.6000", "gem_6000");
				
		try 
		{
			
			RalbetecGameSDK.getInstance().configure(context.getActivity(), new RalbetecGameSDKCallback()
			{				
				@Override
				public String getPaymentState(String packageID) 
				{
					String userName = RalbetecGameSDK.getInstance().getUserInfo().username;
					String packageAmout = packageIDMap.get(packageID);
					// Joins four parts with underscores, e.g. package com.top12.300 gives
					// com.top12.300_gem_300_ followed by the username, an underscore and
					// SDKData.serverName.
					String Mystate = packageID + "_" + packageAmout + "_" + userName + "_" + SDKData.serverName;
					return Mystate;
				}				
				
				@Override
				public void onPaymentSuccess(RalbetecPaymentResult result, String pack) 
				{
					SDKExtension.callback("pay_success{|}" + result.transactionId);
				}
				
				@Override
				public void onPaymentError(String error) 
				{
					// Payment errors are only logged, so AIR gets no event for them.
					Log.e("MOS", "** onPaymentError:" + error);
				}
				
				@Override
				public void onUserLogout(String username) 
				{

				}	
				
				@Override
				public void onUserLoginSuccess(RalbetecUserLoginResult result) {
					// The access token is sent under the key sessionID; if a put throws, the keys
					// already added are still sent below.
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
				
				@Override
				public void onUserLoginError(String error) {
					// Unlike the other events, this one carries no {|} separator or payload.
					SDKExtension.callback("login_fail");
				}
				
				@Override
				public void onPackageSelected(String pack) {
				}
				
				@Override
				public void onCloseLoginView() {
				}
				
				@Override
				public void onClosePaymentView() {
				}
				
			});
		} 
		catch (Exception e) 
		{
	        // A failure in configure is logged and does not stop startVideo from running.
	        Log.e("MOS", e.toString());
		}
		
		this.startVideo();
		
		return null;
	}
	
}
