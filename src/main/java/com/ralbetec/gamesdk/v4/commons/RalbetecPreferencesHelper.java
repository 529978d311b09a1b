/*
 * A process-wide singleton over two SharedPreferences files: one holds the signed-in user's
 * session fields, the other holds the activation flag, the domain and other keys. Call init before
 * any other method, since both files stay null until it runs; it returns the instance so calls can
 * chain. Every write uses commit, so it reaches storage before the method returns.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.ralbetec.gamesdk.commons.Constants;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * The SDK's preferences: the signed-in user in its own file (clear() empties only that), the rest
 * beside it.
 */
public final class RalbetecPreferencesHelper {
	private static RalbetecPreferencesHelper instance;
	private static final String KEY_DOMAIN = "com.ralbetec.gamesdk.domain";
	private SharedPreferences prefs;
	private SharedPreferences session;

	/**
	 * Synchronized so two threads cannot each create an instance; init is not guarded and simply
	 * reopens the same named files on each call.
	 */
	public static synchronized RalbetecPreferencesHelper getInstance() {
		if (instance == null) {
			instance = new RalbetecPreferencesHelper();
		}
		return instance;
	}

	public RalbetecPreferencesHelper init(Context context) {
		prefs = context.getSharedPreferences(Constants.RALBETEC_PREF, Context.MODE_PRIVATE);
		session = context.getSharedPreferences(Constants.RALBETEC_SESSION, Context.MODE_PRIVATE);
		return this;
	}

	public void saveLoginResult(RalbetecUserLoginResult result) {
		// All six fields go through one editor and one commit, so they are saved together.
		session.edit()
				.putString(Constants.RALBETEC_SESSION_USER_ID, result.userId)
				.putString(Constants.RALBETEC_SESSION_USER_NAME, result.username)
				.putString(Constants.RALBETEC_SESSION_ACCESS_TOKEN, result.accessToken)
				.putString(Constants.RALBETEC_SESSION_REFRESH_TOKEN, result.refreshToken)
				.putString(Constants.RALBETEC_SESSION_EXPIRE_DATE, result.expireDate)
				.putString(Constants.RALBETEC_SESSION_LOGIN, result.login_type)
				.commit();
	}

	public void saveUser(RalbetecUserLoginResult user) {
		saveLoginResult(user);
	}

	/**
	 * Null while nobody is signed in.
	 */
	public RalbetecUserLoginResult getUser() {
		// The access token alone decides whether someone is signed in; if it is blank, the other
		// saved fields are ignored.
		String accessToken = session.getString(Constants.RALBETEC_SESSION_ACCESS_TOKEN, null);
		if (TextUtils.isEmpty(accessToken)) {
			return null;
		}
		RalbetecUserLoginResult user = new RalbetecUserLoginResult();
		user.accessToken = accessToken;
		user.userId = session.getString(Constants.RALBETEC_SESSION_USER_ID, "");
		user.username = session.getString(Constants.RALBETEC_SESSION_USER_NAME, "");
		user.refreshToken = session.getString(Constants.RALBETEC_SESSION_REFRESH_TOKEN, "");
		user.expireDate = session.getString(Constants.RALBETEC_SESSION_EXPIRE_DATE, "");
		// Only login_type defaults to null instead of an empty string, so callers must check it
		// for null.
		user.login_type = session.getString(Constants.RALBETEC_SESSION_LOGIN, null);
		return user;
	}

	public void markActivated() {
		// Nothing in this class ever sets the flag back to false.
		prefs.edit().putBoolean(Constants.RALBETEC_KEY_STATE, true).commit();
	}

	public boolean isActivated() {
		return prefs.getBoolean(Constants.RALBETEC_KEY_STATE, false);
	}

	public String getString(String key, String defaultValue) {
		return prefs.getString(key, defaultValue);
	}

	public void setDomain(String domain) {
		save(KEY_DOMAIN, domain);
	}

	/**
	 * Only the session file is emptied, so the activation flag and the saved domain survive a
	 * logout.
	 */
	public void clear() {
		session.edit().clear().commit();
	}

	public void save(String key, String value) {
		prefs.edit().putString(key, value).commit();
	}
}
