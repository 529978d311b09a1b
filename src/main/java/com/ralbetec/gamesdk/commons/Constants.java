/*
 * Gathers the SDK's shared constant values: action strings, file names, preference and session
 * keys, API endpoint templates, retry numbers, storage paths and a device description. Most are
 * compile-time String or int constants, which Java copies into each class that reads them, so
 * changing one means rebuilding those classes. API, the storage paths and OS_VERSION are instead
 * computed once, when this class is first loaded, from android.os.Build and Environment. Endpoint
 * templates are format strings whose %1$s and %2$s slots are filled by position.
 */
package com.ralbetec.gamesdk.commons;

import android.os.Build;
import android.os.Environment;

public class Constants {

	// Handler const
	public static final String ACTION_GP_PURCHASE = "com.ralbetec.gamesdk.gp";
	public static final String ACTION_CLOSE_PAYMENT = "com.ralbetec.gamesdk.closepayment";

	// google analytics parameters
	public static final String GOOGLE_ANALYTICS_URL = "https://www.google-analytics.com/collect";

	// FILE NAME
	public static final String CONFIG_FILE_NAME = "config.sdk";
	/**
	 * Each file name is a bare name with no directory part, and all of them share the .sdk suffix.
	 */
	public static final String DID_FILE_NAME = "did.sdk";
	public static final String SESSION_FILE_NAME = "session.sdk";
	public static final String TRACK_FILE_NAME = "track.sdk";

	public static final String GOOGLE_SHORTENER_URL = "https://www.googleapis.com/urlshortener/v1/url";

	// App preferences identify
	public static final String RALBETEC_PREF = "com.ralbetec.gamesdk.pref";

	public static final String RALBETEC_PREF_APIKEY = "com.ralbetec.gamesdk.pref.apikey";
	public static final String RALBETEC_PREF_SB_APIKEY = "com.ralbetec.gamesdk.pref.sb_apikey";
	public static final String RALBETEC_KEY_COUNTRY_CODE = "com.ralbetec.gamesdk.countrycode";
	public static final String RALBETEC_KEY_STATE = "com.ralbetec.gamesdk.state";
	public static final String RALBETEC_KEY_SHOW_UPDATE = "com.ralbetec.gamesdk.showUpdate";
	public static final String RALBETEC_KEY_NEVER_SHOW_UPDATE = "com.ralbetec.gamesdk.neverShowUpdate";
	public static final String RALBETEC_KEY_DATE = "com.ralbetec.gamesdk.date";
	public static final String RALBETEC_KEY_GA_ID = "com.ralbetec.gamesdk.gaid";

	// LOGIN SESSION
	public static final String RALBETEC_SESSION = "com.ralbetec.gamesdk.session";
	public static final String RALBETEC_SESSION_USER_ID = "com.ralbetec.gamesdk.pref.userid";
	public static final String RALBETEC_SESSION_ACCESS_TOKEN = "com.ralbetec.gamesdk.pref.accesstoken";
	public static final String RALBETEC_SESSION_REFRESH_TOKEN = "com.ralbetec.gamesdk.pref.reftoken";
	public static final String RALBETEC_SESSION_USER_NAME = "com.ralbetec.gamesdk.pref.username";
	public static final String RALBETEC_SESSION_EXPIRE_DATE = "com.ralbetec.gamesdk.pref.expire";
	public static final String RALBETEC_SESSION_LOGIN = "com.ralbetec.gamesdk.pref.login";
	// SAVE USER
	public static final String RALBETEC_SAVED_USER = "com.ralbetec.gamesdk.user";
	// PAYMENT RESULTS
	public static final String RALBETEC_PAYMENT_RESULT = "com.ralbetec.gamesdk.payment.result";

	// LOGIN METHODS
	public static final String SUPPORT_LOGIN_METHOD = "com.ralbetec.gamesdk.login.methods";
	/**
	 * Unlike the other keys, this one starts with com.ralbetec.sdk rather than
	 * com.ralbetec.gamesdk, so anything matched against it depends on this exact text.
	 */
	public static final String LOGIN_TYPE = "com.ralbetec.sdk.logintype";
	/**
	 * Held as text with a leading v, not as a number, so it cannot be compared numerically as it
	 * stands.
	 */
	public static final String SDK_VERSION = "v1.3.0";

	// URL TWITTER
	public static final String TWITTER_CALLBACK_URL = "ralbetec://gamesdk";
	// Twitter oauth urls
	public static final String URL_TWITTER_OAUTH_VERIFIER = "oauth_verifier";

	// Encode
	public static final String ENCODE = "UTF-8";

	// Backoff constant
	public static final int BACKOFF_MILLI_SECONDS = 2000;
	/**
	 * BACKOFF_MILLI_SECONDS is in milliseconds, so 2000 means two seconds, while MAX_ATTEMPTS is a
	 * plain count.
	 */
	public static final int MAX_ATTEMPTS = 5;

	// API ENDPOINT
	public static final String DOMAIN_ENDPOINT = "https://hello.sdkvendor.example/";

	/**
	 * Takes one unnumbered %s, so String.format(TRACK_CLIENT_ENDPOINT, "k") gives
	 * client/track?api_key=k, and any extra arguments are ignored.
	 */
	public static final String TRACK_CLIENT_ENDPOINT = "client/track?api_key=%s";
	/**
	 * Has no placeholder and no query string, so it can be used without formatting.
	 */
	public static final String ONLINE_TIME_ENDPOINT = "client/time_on_app";
	/**
	 * The slots are positional: %1$s is the API key and %2$s the language, so formatting with "k"
	 * and "en" yields client/check_version?api_key=k&lang=en, and passing too few arguments throws
	 * MissingFormatArgumentException.
	 */
	public static final String CHECK_UPDATE_ENDPOINT = "client/check_version?api_key=%1$s&lang=%2$s";

	/**
	 * Like the other templates without a scheme, these game paths are relative and carry no host,
	 * and some take an access token in %1$s instead of an API key.
	 */
	public static final String LOGIN_ENDPOINT = "game/login?api_key=%1$s&lang=%2$s";
	public static final String REGISTER_ENDPOINT = "game/register?api_key=%1$s&lang=%2$s";
	/**
	 * An absolute URL with no placeholders, unlike the relative templates around it.
	 */
	public static final String ACCESS_TOKEN_ENDPOINT = "https://id.sdkvendor.example/oauth/access_token";
	public static final String GET_USER_INFO_ENDPOINT = "game/get_user_info?access_token=%1$s&lang=%2$s";
	public static final String UPDATE_INFO_ENDPOINT = "game/update_profile?access_token=%1$s&lang=%2$s";
	public static final String LOGOUT_ENDPOINT = "game/logout?access_token=%1$s&lang=%2$s";
	public static final String QUICK_LOGIN_ENDPOINT = "game/quickLogin?api_key=%1$s&lang=%2$s";
	public static final String REMOVE_ACCOUNT_ENDPOINT = "game/removeDevice?access_token=%1$s&lang=%2$s";
	public static final String CHECK_DEVICE_ENDPOINT = "game/checkDeviceId?api_key=%1$s&lang=%2$s";

	public static final String LOGIN_FACEBOOK_ENDPOINT = "game/login_facebook?api_key=%1$s&lang=%2$s";
	public static final String GOOGLE_LOGIN_ENDPOINT = "game/login_google?api_key=%1$s&lang=%2$s";
	public static final String TWITTER_LOGIN_ENDPOINT = "game/login_twitter?api_key=%1$s&lang=%2$s";

	public static final String BANK_PAYMENT_ENDPOINT = "payment/inapp_bank?api_key=%1$s&lang=%2$s";
	public static final String CARD_PAYMENT_ENDPOINT = "payment/inapp_card?api_key=%1$s&lang=%2$s";
	public static final String SMS_PAYMENT_ENDPOINT = "payment/inapp_sms?api_key=%1$s&lang=%2$s";
	public static final String CHECK_TRANSACTION_ENDPOINT = "payment/inapp?api_key=%1$s&lang=%2$s";
	public static final String CONFIRM_PAYMENT_ENDPOINT = "payment/confirm?api_key=%1$s&lang=%2$s";
	public static final String TRANSACTION_LOG_ENDPOINT = "game/getTransactionList?access_token=%1$s&lang=%2$s";

	// Payment config
	public static final String RALBETEC_KEY_ALLOWED_PAYMENT_METHOD = "com.ralbetec.gamesdk.allowed.payment";

	public static final String SUPPORT_PAYMENT_METHOD = "com.ralbetec.gamesdk.payment.methods";
	public static final String SUPPORT_GOOGLE_PLAY_PAYMENT = "com.ralbetec.gamesdk.payment.gp";
	public static final String SUPPORT_PAYMENTS = "com.ralbetec.gamesdk.payment";
	public static final String SUPPORT_BANK_PAYMENT = "com.ralbetec.gamesdk.payment.bank";
	public static final String SUPPORT_CARD_PAYMENT = "com.ralbetec.gamesdk.payment.card";
	public static final String SUPPORT_SMS_PAYMENT = "com.ralbetec.gamesdk.payment.sms";
	public static final String SUPPORT_PAYPAL_PAYMENT = "com.ralbetec.gamesdk.payment.paypal";
	public static final String SUPPORT_UNIPIN_PAYMENT = "com.ralbetec.gamesdk.payment.unipin";

	/**
	 * An absolute URL on its own host that still takes the same two positional arguments as the
	 * relative payment templates.
	 */
	public static final String UNIPIN_PAYMENT_ENDPOINT = "https://indonesia-api.sdkvendor.example/payment/unipin.php?api_key=%1$s&lang=%2$s";

	// Paypal endpoint
	public static final String REFUND_ENDPOINT = "paypal/refund?api_key=%1$s&lang=%2$s";
	public static final String RESEND_VERIFICATION_ENDPOINT = "paypal/resend_mail?api_key=%1$s&lang=%2$s";

	/**
	 * Read once at class load; SDK_INT is the device's API level.
	 */
	public static final int API = Build.VERSION.SDK_INT;
	/**
	 * Resolved once, when Constants is first used, and it always ends in a slash so folder names
	 * can be appended to it directly.
	 */
	private static final String SDCARD_ROOT = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/";
	/**
	 * Equals STORAGE_PATH plus Updates/ and, like it, ends in a slash.
	 */
	public static final String FOLDER = SDCARD_ROOT + "RalbetecSDK/Updates/";
	/**
	 * Ends in "/": files that the SDK keeps for an app go under <package>/ in it.
	 */
	public static final String STORAGE_PATH = SDCARD_ROOT + "RalbetecSDK/";

	public static final String RALBETEC_LANG = "com.ralbetec.gamesdk.lang";

	/**
	 * Joins three Build fields with single spaces, so manufacturer X, model Y and release 10 give
	 * "X Y 10".
	 */
	public static final String OS_VERSION = Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE;

}
