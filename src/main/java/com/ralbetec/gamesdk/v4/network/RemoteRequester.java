/*
 * Every method only queues a request; replies reach the caller's Volley listeners later, so
 * nothing here returns a result. Each address is built by url from an endpoint pattern, a key and
 * the language. The one exception is the analytics hits, which go to
 * Constants.GOOGLE_ANALYTICS_URL with no listeners at all. The deviceId and pirateId fields hold
 * state shared by every post. setPirateId changes only posts queued after the call.
 */
package com.ralbetec.gamesdk.v4.network;

import android.content.Context;
import android.net.Uri;

import com.android.volley.Response;
import com.ralbetec.gamesdk.commons.Constants;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends every request of the SDK to the API server at baseUrl, through RequestManager's queue:
 * reads as SdkJsonRequest, the rest as FormPostRequest carrying the device id and pirate id.
 */
public final class RemoteRequester {
	/**
	 * In each pattern, %1$s is the key and %2$s the language. The paths are relative and url puts
	 * baseUrl in front of them, so baseUrl must end with a slash: a baseUrl ending in api/ gives
	 * api/client/log?api_key=K&lang=en.
	 */
	private static final String APP_EVENT_ENDPOINT = "client/app_event?api_key=%1$s&lang=%2$s";
	private static final String VERIFY_APPS_ENDPOINT = "client/verify_apps?api_key=%1$s&lang=%2$s";
	private static final String ACTIVE_DEVICE_ENDPOINT = "client/active_device?api_key=%1$s&lang=%2$s";
	private static final String LOG_ENDPOINT = "client/log?api_key=%1$s&lang=%2$s";
	private static final String TRANSACTION_ENDPOINT = "client/transaction?api_key=%1$s&lang=%2$s";

	private final Context context;
	private final String baseUrl;
	private final String apiKey;
	private final String lang;
	private final String deviceId;
	/**
	 * Starts as an empty string rather than null, so the pid field of early posts carries an empty
	 * value.
	 */
	private String pirateId = "";

	public RemoteRequester(Context context, String baseUrl, String apiKey, String lang) {
		this.context = context;
		this.baseUrl = baseUrl;
		this.apiKey = apiKey;
		this.lang = lang;
		// Read once here and reused in every post and as the analytics client id.
		deviceId = SdkUtils.getDeviceId(context);
	}

	public void setPirateId(String pirateId) {
		this.pirateId = pirateId;
	}

	/**
	 * An endpoint path with the key (api key or access token) and language filled in.
	 */
	private String url(String endpoint, String key) {
		// Example: url(LOG_ENDPOINT, "K") with lang "en" gives baseUrl +
		// "client/log?api_key=K&lang=en". The key is put in as given, with no encoding.
		return baseUrl + String.format(endpoint, key, lang);
	}

	private void get(String tag, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The body is null, so the request carries only its URL.
		RequestManager.getRequestQueue(context).add(new SdkJsonRequest(tag, url, null, listener, errorListener));
	}

	/**
	 * fields: name, value, name, value...
	 */
	private void post(String tag, String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
			String... fields) {
		// device_id and pid always come first, then the caller's pairs in order; post(..., "code",
		// "123") sends device_id, pid and code=123. The fields must come in pairs: with an odd
		// count, the last name reads fields[i + 1] past the end of the array and throws.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("device_id", deviceId));
		params.add(new BasicNameValuePair("pid", pirateId));
		for (int i = 0; i < fields.length; i += 2) {
			// Volley cannot encode a null value.
			params.add(new BasicNameValuePair(fields[i], fields[i + 1] == null ? "" : fields[i + 1]));
		}
		RequestManager.getRequestQueue(context).add(new FormPostRequest(tag, url, params, listener, errorListener));
	}

	/**
	 * Sends a GET to the bare baseUrl, with no key or language.
	 */
	public void sayHello(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		get("HELLO", baseUrl, listener, errorListener);
	}

	public void checkin(String accessToken, String appVersion, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// Unlike the other calls, this pattern is formatted with the api key only, and the
		// language goes as the lang form field.
		post("CHECKIN", baseUrl + String.format(Constants.TRACK_CLIENT_ENDPOINT, apiKey), listener, errorListener,
				"access_token", accessToken, "version", appVersion, "lang", lang);
	}

	/**
	 * The address is used exactly as the caller built it.
	 */
	public void requestPaymentConfig(String tag, String url, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		get(tag, url, listener, errorListener);
	}

	public void checkUpdate(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		get("CHECK_UPDATE", url(Constants.CHECK_UPDATE_ENDPOINT, apiKey), listener, errorListener);
	}

	public void sendVerifyFeedback(String tag, String clientKey, String ids, String states,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// ids and states are sent as single strings, exactly as the caller joined them.
		post(tag, url(VERIFY_APPS_ENDPOINT, apiKey), listener, errorListener, "client_key", clientKey, "ids", ids,
				"states", states);
	}

	/**
	 * Only logged by the server: nobody waits for the answer.
	 */
	public void trackAppEvent(String tag, String registrationId, String appId, String deviceId, String appVersion) {
		// With both listeners null, the reply and any error are dropped. The device_id field comes
		// from the deviceId field, not from the parameter of the same name.
		post(tag, url(APP_EVENT_ENDPOINT, apiKey), null, null, "registration_id", registrationId, "app_id", appId,
				"version", appVersion);
	}

	public void trackView(String gaId, String page) {
		// The page is encoded as a query value, so a page named Login screen is sent as
		// dp=Login%20screen.
		sendHit(gaId, "t=pageview&dp=" + Uri.encode(page));
	}

	public void trackEvent(String trackingId, String event) {
		sendHit(trackingId, "t=event&ec=sdk&ea=" + Uri.encode(event));
	}

	private void sendHit(String trackingId, String hit) {
		// Example: trackEvent("T1", "open shop") requests GOOGLE_ANALYTICS_URL +
		// "?v=1&tid=T1&cid=" + deviceId + "&t=event&ec=sdk&ea=open%20shop". Both listeners are
		// null, so the result is never seen.
		String url = Constants.GOOGLE_ANALYTICS_URL + "?v=1&tid=" + Uri.encode(trackingId) + "&cid=" + Uri.encode(deviceId) + "&" + hit;
		RequestManager.getRequestQueue(context).add(new UserAgentStringRequest(url, null, null));
	}

	public void sendActivationCode(String tag, String code, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post(tag, url(ACTIVE_DEVICE_ENDPOINT, apiKey), listener, errorListener, "code", code);
	}

	public void checkDevice(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Posts nothing beyond device_id and pid, so the device is identified by those two fields
		// alone.
		post("CHECK_DEVICE", url(Constants.CHECK_DEVICE_ENDPOINT, apiKey), listener, errorListener);
	}

	public void login(String username, String password, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("LOGIN", url(Constants.LOGIN_ENDPOINT, apiKey), listener, errorListener, "username", username, "password",
				password);
	}

	public void register(String username, String password, String email, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("REGISTER", url(Constants.REGISTER_ENDPOINT, apiKey), listener, errorListener, "username", username,
				"password", password, "email", email);
	}

	public void quickLogin(Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Like checkDevice, this sends only device_id and pid.
		post("QUICK_LOGIN", url(Constants.QUICK_LOGIN_ENDPOINT, apiKey), listener, errorListener);
	}

	public void logout(String accessToken, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// Here the key slot holds the access token, so the api_key query value carries the token
		// instead of the api key; removeAccount and updateUserInfo build their addresses the same
		// way.
		post("LOGOUT", url(Constants.LOGOUT_ENDPOINT, accessToken), listener, errorListener);
	}

	/**
	 * confirm 1 removes an account whose info is not filled in yet.
	 */
	public void removeAccount(String accessToken, int confirm, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("REMOVE_ACCOUNT", url(Constants.REMOVE_ACCOUNT_ENDPOINT, accessToken), listener, errorListener, "confirm",
				String.valueOf(confirm));
	}

	/**
	 * userData is the account's email; a null displayName leaves the name as it is.
	 */
	public void updateUserInfo(String tag, String displayName, String accessToken, String userData,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The two branches differ only in whether display_name is sent at all. Sending an empty
		// value instead would go out as an empty field, because post replaces null with "".
		if (displayName == null) {
			post(tag, url(Constants.UPDATE_INFO_ENDPOINT, accessToken), listener, errorListener, "email", userData);
		} else {
			post(tag, url(Constants.UPDATE_INFO_ENDPOINT, accessToken), listener, errorListener, "email", userData,
					"display_name", displayName);
		}
	}

	/**
	 * endpoint is SMS_PAYMENT_ENDPOINT or BANK_PAYMENT_ENDPOINT: the server opens a transaction.
	 */
	public void requestPayment(String endpoint, String accessToken, String packageId, String state, double amount,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		// The amount is sent through String.valueOf(double), so 20000 is sent as "20000.0".
		post("PAYMENT", url(endpoint, apiKey), listener, errorListener, "access_token", accessToken, "package_id",
				packageId, "state", state, "amount", String.valueOf(amount));
	}

	public void confirmPayment(String accessToken, String state, String purchaseData, String signature,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		post("CONFIRM_PAYMENT", url(Constants.CONFIRM_PAYMENT_ENDPOINT, apiKey), listener, errorListener,
				"access_token", accessToken, "state", state, "purchase_data", purchaseData, "signature", signature);
	}

	public void checkTransaction(String accessToken, String transactionId, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		// The transaction id is sent under the field name inapp_id.
		post("CHECK_TRANSACTION", url(Constants.CHECK_TRANSACTION_ENDPOINT, apiKey), listener, errorListener,
				"access_token", accessToken, "inapp_id", transactionId);
	}

	/**
	 * Hands a paid transaction on to the server's log; the answer is only logged.
	 */
	public void sendTransaction(RalbetecPaymentResult result) {
		// The float amount is sent through String.valueOf, so 1.5f is sent as "1.5". The result
		// object's fields are read at the moment of the call.
		post("SEND_TRANSACTION", url(TRANSACTION_ENDPOINT, apiKey), new SendTransactionListener(this), new SendTransactionErrorListener(this),
				"transaction_id", result.transactionId, "type", result.type, "amount", String.valueOf(result.amount),
				"currency", result.currency, "state", result.state);
	}

	public void sendLog(String event, String detail, Response.Listener<JSONObject> listener) {
		// The error listener is null, so a failed log call is never reported to the caller.
		post("LOG", url(LOG_ENDPOINT, apiKey), listener, null, "event", event, "detail", detail);
	}
}
