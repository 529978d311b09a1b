/*
 * onReceive filters by package, then maps the login broadcast to onLoginSuccess and the logout
 * broadcast to onLogoutSuccess; any other action is ignored. The remaining abstract callbacks are
 * not called from this onReceive.
 */
package com.ralbetec.gamesdk.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ralbetec.gamesdk.commons.Constants;
import com.ralbetec.gamesdk.model.RalbetecSession;
import com.ralbetec.gamesdk.model.TransactionResult;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * Receives the SDK's login and logout broadcasts; a game declares its subclass in the manifest.
 */
public abstract class RalbetecReceiver extends BroadcastReceiver {
	public static final String ACTION_LOGIN_SUCCESS = "com.ralbetec.gamesdk.login.success";
	public static final String ACTION_LOGOUT_SUCCESS = "com.ralbetec.gamesdk.logout.success";

	public abstract void onLoginSuccess(RalbetecSession user);

	public abstract void onLogoutSuccess();

	public abstract void onSwitchAccountSuccess(RalbetecSession user);

	public abstract void onPaymentSuccess(TransactionResult paymentResult);

	public abstract void onLoginFail();

	public abstract void onUpdateUserInfo(String userId, String displayName);

	/**
	 * A login of another app (its "pkgn") is ignored; the user comes with the broadcast or from the
	 * saved session.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		String pkgn = intent.getStringExtra("pkgn");
		// A broadcast without pkgn is accepted.
		if (pkgn != null && !TextUtils.equals(pkgn, context.getPackageName())) {
			return;
		}
		if (ACTION_LOGIN_SUCCESS.equals(intent.getAction())) {
			// The class loader is set first so the parcelled user can be read back as
			// RalbetecUserLoginResult.
			intent.setExtrasClassLoader(RalbetecUserLoginResult.class.getClassLoader());
			RalbetecUserLoginResult user = intent.getParcelableExtra(Constants.RALBETEC_SAVED_USER);
			// When the broadcast carries no user, the one saved in preferences is used; with
			// neither, no callback runs.
			if (user == null) {
				user = RalbetecPreferencesHelper.getInstance().init(context).getUser();
			}
			if (user != null) {
				onLoginSuccess(new RalbetecSession(user));
			}
		} else if (ACTION_LOGOUT_SUCCESS.equals(intent.getAction())) {
			onLogoutSuccess();
		}
	}
}
