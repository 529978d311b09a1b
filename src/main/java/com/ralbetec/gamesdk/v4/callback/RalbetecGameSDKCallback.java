/*
 * Lists what the SDK reports to the game: login and logout, payment success or error, a chosen
 * package and the closing of its login and payment views. getPaymentState alone returns a value,
 * so the game answers a query there.
 */
package com.ralbetec.gamesdk.v4.callback;

import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * What the game is told by the SDK; given to RalbetecGameSDK.configure.
 */
public interface RalbetecGameSDKCallback {
	String getPaymentState(String packageId);

	void onPaymentSuccess(RalbetecPaymentResult result, String packageId);

	void onPaymentError(String error);

	void onUserLogout(String username);

	void onUserLoginSuccess(RalbetecUserLoginResult result);

	void onUserLoginError(String error);

	void onPackageSelected(String packageId);

	void onCloseLoginView();

	void onClosePaymentView();
}
