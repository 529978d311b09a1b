/*
 * Handles Ralbetec SDK callbacks on the Android side. Only login success, login failure and
 * payment success reach AIR. Logout and user-info updates are only logged, and an account switch
 * is handed to RalbetecExtension.onClanSDK.
 */
package air.ane.appotasdk;

import air.ane.sdkbase.SDKData;
import air.ane.sdkbase.SDKExtension;

import android.util.Log;

import com.ralbetec.gamesdk.core.RalbetecReceiver;
import com.ralbetec.gamesdk.model.RalbetecSession;
import com.ralbetec.gamesdk.model.TransactionResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns Ralbetec SDK events into "event{|}payload" strings and sends them to the AIR side through
 * SDKExtension.callback.
 */
public class LoginReceiver extends RalbetecReceiver
{
	@Override
	public void onLoginSuccess(RalbetecSession user) {
		JSONObject json = new JSONObject();
		// If a put fails, the stack trace is printed and the callback still fires with the fields
		// added before the failure.
		try {
			json.put("username", user.username);
			json.put("userID", user.userId);
			json.put("sessionID", user.accessToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		SDKExtension.callback("login_success{|}" + json.toString());
	}
	
	@Override
	public void onLogoutSuccess() 
	{
		Log.e("ANE","onLogoutSuccess--------++++ ");		
	}

	@Override
	public void onSwitchAccountSuccess(RalbetecSession user) {
		RalbetecExtension.onClanSDK.switchAccount(user.getOnClanUser());
		Log.e("ANE","onSwitchAccountSuccess--------> "+user.getOnClanUser());
	}

	@Override
	public void onPaymentSuccess(TransactionResult paymentResult) 
	{
		Log.e("ANE","TransactionResult--------> "+paymentResult.toString());
		// AIR receives only the transaction id, as pay_success{|}<transactionId>; the full result
		// appears only in the log.
		SDKExtension.callback("pay_success{|}"+paymentResult.transactionId);
	}

	@Override
	public void onLoginFail() {
		Log.e("ANE","**********onLoginFail********"); 
		SDKExtension.callback("login_fail");
		// The shared login state in SDKData is overwritten with "none" after the failure has
		// already been reported to AIR.
		SDKData.userID="none";
		SDKData.token="none";
	}
	/**
	 * Update user information.
	 * @param userId
	 * @param displayName
	 */
	@Override
	public void onUpdateUserInfo(String userId,String displayName) {
		Log.e("ANE","onUpdateUserInfo--------> "+userId+", "+displayName);
	}
}
