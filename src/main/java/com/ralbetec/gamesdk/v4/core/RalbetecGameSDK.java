/*
 * Drives the SDK: configure ties the preferences, config, requester and string store to one
 * activity, then sends hello and check-in behind the loading dialog. Login starts at
 * showLoginView, whose check-device answer goes to CheckDeviceResponseListener; the dashboard of
 * showLoginMethods leads to beginLogin, which puts the activation dialog first when check-in
 * requires an active device and this one is not, and ends in LoginListener, which saves the
 * result, broadcasts and calls the game back. configure must run before the rest: the requester,
 * stores and dialogs stay null until it does.
 */
package com.ralbetec.gamesdk.v4.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralbetec.gamesdk.PaymentActivity;
import com.ralbetec.gamesdk.commons.Constants;
import com.ralbetec.gamesdk.v4.callback.DownloadCallback;
import com.ralbetec.gamesdk.v4.callback.PostExecuteCallback;
import com.ralbetec.gamesdk.v4.callback.RalbetecGameSDKCallback;
import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.LocalStore;
import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.commons.ResponseParser;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.model.LanguageItem;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.model.UpdateInfo;
import com.ralbetec.gamesdk.v4.network.DataDownloadTask;
import com.ralbetec.gamesdk.v4.network.RemoteRequester;
import com.ralbetec.gamesdk.v4.network.RequestManager;
import com.ralbetec.gamesdk.v4.widget.LoadingDialog;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's main class, one per process: configure it with the game's activity, then show the login
 * and payment views. The listeners of this package read its fields directly; where they read one
 * object under several names, configure sets every name from the same object.
 */
public final class RalbetecGameSDK {
	public static final String META_ENDPOINT = "com.ralbetec.gamesdk.endpoint";
	public static final String META_API_KEY = "com.ralbetec.gamesdk.apikey";
	private static final String LOGIN_SUCCESS = "com.ralbetec.gamesdk.login.success";
	/**
	 * A plain placeholder: no art of the payment rows is shipped.
	 */
	private static final String ROW_BACKGROUND = "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPQqzXCihiGlgQAlgM3QYr963wAAAAASUVORK5CYII=";

	/**
	 * Created on the first getInstance call; configure may run on it again, resetting the flags
	 * and reopening the string store.
	 */
	private static RalbetecGameSDK instance;

	/**
	 * Set by configure to the same activity as activity and context.
	 */
	public static Activity dialogOwner;
	/**
	 * Shown while hello and check-in are pending; the check-in error listener hides it.
	 */
	static LoadingDialog loadingDialog;
	/**
	 * Shown by logout and hidden by the logout listeners once the server answers or the request
	 * fails.
	 */
	static LoadingDialog progressDialog;
	static String domain;

	final String tag = "RalbetecGameSDK";
	final String logTag = "RalbetecGameSDK";
	final Logger logger = new Logger();
	final String responseKey = "com.ralbetec.gamesdk.logout.response";

	Activity activity;
	Activity context;
	public RalbetecGameSDKConfig config;
	RalbetecGameSDKConfig loginMethods;
	RalbetecGameSDKConfig loginSettings;
	public RemoteRequester requestHelper;
	RemoteRequester tracker;
	RemoteRequester requester;
	LocalStore resourceHelper;
	LocalStore strings;
	RalbetecPreferencesHelper sessionManager;
	RalbetecPreferencesHelper sessionStore;
	RalbetecPreferencesHelper responseStore;
	public RalbetecGameSDKCallback loginListener;
	PostExecuteCallback callback;

	String apiKey;
	String trackingId;
	String appId;
	String clientKey;
	String pirateId;
	String paymentConfigUrl;
	boolean paymentConfigLoaded;
	boolean feedbackSending;
	String verifyAppIds;
	String verifyAppStates;
	List<String> languageCodes;
	boolean checkinResponded;
	boolean checkinSucceeded;
	boolean helloPending;
	boolean autoShowLogin;
	boolean forceLogin;
	boolean loginDialogShown;
	/**
	 * True lets the user back out of the dashboard, which fires onCloseLoginView.
	 */
	boolean dashboardCancelable = true;
	boolean registerOpenedAutomatically;
	Dialog registerDialog;
	String loginType;
	Dialog userSelectionDialog;
	EditText activationCodeInput;
	Button activateButton;
	Button activeButton;
	boolean activationPending;
	boolean isGuest;
	/**
	 * Set by beginLogin and read by onDeviceActivated to pick the login form over the quick login.
	 */
	boolean showLoginScreen;
	/**
	 * Check-in's require_active: a login then needs an activated device.
	 */
	private boolean requireActive;
	private Dialog dashboardDialog;
	private Dialog loginDialog;
	private Dialog activationDialog;

	/**
	 * Synchronized so two threads calling first at once still share one instance.
	 */
	public static synchronized RalbetecGameSDK getInstance() {
		if (instance == null) {
			instance = new RalbetecGameSDK();
		}
		return instance;
	}

	/**
	 * Reads the endpoint and API key from the manifest meta-data, sets the SDK up, then says hello
	 * and checks in.
	 */
	public void configure(Activity activity, RalbetecGameSDKCallback callback) {
		this.activity = this.context = dialogOwner = activity;
		loginListener = callback;
		appId = activity.getPackageName();
		// Falls back to the built-in endpoint when the meta-data lacks it or the lookup fails;
		// apiKey then keeps its earlier value, null on the first configure.
		String endpoint = Constants.DOMAIN_ENDPOINT;
		try {
			Bundle metaData = activity.getPackageManager().getApplicationInfo(appId, PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				apiKey = metaData.getString(META_API_KEY);
				endpoint = metaData.getString(META_ENDPOINT, endpoint);
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The device language goes to both the requester and the string store, so requests and
		// dialog text use the same code.
		String lang = Locale.getDefault().getLanguage();

		sessionManager = sessionStore = responseStore = RalbetecPreferencesHelper.getInstance().init(activity);
		config = loginMethods = loginSettings = new RalbetecGameSDKConfig();
		// Reset on every configure so a second call waits for its own check-in and payment config.
		paymentConfigLoaded = checkinResponded = checkinSucceeded = false;
		RequestManager.init(activity);
		requestHelper = tracker = requester = new RemoteRequester(activity, endpoint, apiKey, lang);
		CrashReporter.getInstance().setContext(activity);
		// The crash reporter becomes the process-wide handler, replacing whatever was set before.
		Thread.setDefaultUncaughtExceptionHandler(CrashReporter.getInstance());
		// A repeat configure closes the old string store before opening a new one on the new
		// activity.
		if (strings != null) {
			strings.close();
		}
		resourceHelper = strings = new LocalStore(activity, lang);
		strings.open();
		// Both dialogs are built after strings.open, since their message is read from the store.
		loadingDialog = new LoadingDialog(activity, activity);
		loadingDialog.setMessage(strings.getString("com_ralbetec_loading"));
		progressDialog = new LoadingDialog(activity, activity);
		progressDialog.setMessage(strings.getString("com_ralbetec_loading"));

		// Set before the request goes out, so it is already true whenever the hello answer
		// arrives.
		helloPending = true;
		requester.sayHello(new HelloResponseListener(this), new ErrorLog("hello"));
		loadingDialog.show();
		// With no saved user, check-in is sent with an empty token.
		RalbetecUserLoginResult user = getUserInfo();
		final CheckinResponseListener checkin = new CheckinResponseListener(this);
		requester.checkin(user == null ? "" : user.accessToken, getAppVersion(), new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				JSONObject data = response.optJSONObject("data");
				// Set before CheckinResponseListener runs so later logins see it; a missing data
				// object or a require_active other than 1 leaves it false.
				requireActive = data != null && data.optInt("require_active") == 1;
				checkin.onResponse(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Marks check-in as answered while checkinSucceeded stays false from the reset
				// above.
				checkinResponded = true;
				if (loadingDialog.isShowing() && isActivityRunning()) {
					loadingDialog.dismiss();
				}
				logger.error(tag, "check-in failed: " + error);
			}
		});
	}

	public RalbetecUserLoginResult getUserInfo() {
		return sessionManager.getUser();
	}

	public boolean isUserLoggedIn() {
		// Returns false before configure instead of throwing, since sessionManager is still null
		// then.
		return sessionManager != null && sessionManager.getUser() != null;
	}

	/**
	 * Asks the server which accounts are signed in on this device; CheckDeviceResponseListener goes on.
	 */
	public void showLoginView() {
		requester.checkDevice(new CheckDeviceResponseListener(this), new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A failed check-device request goes straight to the game as a login error; no
				// dialog opens.
				loginListener.onUserLoginError("check device failed: " + error);
			}
		});
	}

	/**
	 * Not signed in: nothing to send.
	 */
	public void logout() {
		RalbetecUserLoginResult user = getUserInfo();
		if (user == null) {
			return;
		}
		// Shown only after the user check, so the early return leaves no dialog up.
		progressDialog.show();
		requester.logout(user.accessToken, new LogoutResponseListener(this, activity), new LogoutErrorListener(this));
	}

	/**
	 * Signed out, the login view comes first.
	 */
	public void showPaymentView() {
		if (!isUserLoggedIn()) {
			showLoginView();
			return;
		}
		activity.startActivity(new Intent(activity, PaymentActivity.class));
	}

	public LocalStore getLocalStore() {
		return strings;
	}

	public Hashtable<String, String> getImageResources() {
		// A new table on every call, so a caller may change it without touching later results.
		Hashtable<String, String> images = new Hashtable<String, String>();
		images.put("com_ralbetec_btn_sms_right.9.png", ROW_BACKGROUND);
		return images;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void logEvent(String event, String detail) {
		logger.info(event, detail);
		// The local log depends on the debug switch; the request is sent either way.
		requester.sendLog(event, detail, new LogResponseListener(this));
	}

	/**
	 * The given user becomes the saved current user.
	 */
	public void switchAccount(RalbetecUserLoginResult user) {
		// Only the stored user changes; this method sends no broadcast and calls no callback.
		sessionManager.saveUser(user);
	}

	// The game's API key stands as the client key of the verify feedback.
	void loadClientKey() {
		clientKey = apiKey;
	}

	Response.Listener<JSONObject> paymentConfigListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// The parsed values are copied into the existing config rather than replacing it,
				// because loginMethods and loginSettings point to the same object and would
				// otherwise keep the old one.
				RalbetecGameSDKConfig loaded = ResponseParser.parseConfig(response);
				config.setLoginMethods(loaded.getLoginMethods());
				config.setPackages(loaded.getPackages());
				config.setCheckUpdate(loaded.isCheckUpdate());
				paymentConfigLoaded = true;
				// The update check is sent only when the loaded config asks for it; showUpdate
				// then filters by version.
				if (config.isCheckUpdate()) {
					requester.checkUpdate(new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							showUpdate(ResponseParser.parseUpdateInfo(response));
						}
					}, new ErrorLog("check update"));
				}
			}
		};
	}

	Response.ErrorListener paymentConfigErrorListener() {
		return new ErrorLog("payment config");
	}

	Response.Listener<JSONObject> feedbackListener() {
		// Set when the listener is made, just before the request is sent; the error listener
		// clears it.
		feedbackSending = true;
		return new FbResponseListener(this);
	}

	Response.ErrorListener feedbackErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				feedbackSending = false;
				logger.error(tag, "verify feedback failed: " + error);
			}
		};
	}

	/**
	 * Offers an update whose version is not the installed one; its button is UpdateClickListener.
	 */
	private void showUpdate(UpdateInfo info) {
		// Example: installed 1.2 with 1.2 offered shows nothing, and 1.3 offered shows a dialog
		// titled with the update text and 1.3. An empty URL also shows nothing.
		if (TextUtils.isEmpty(info.getUrl()) || TextUtils.equals(info.getVersion(), getAppVersion())) {
			return;
		}
		new AlertDialog.Builder(activity).setTitle(strings.getString("com_ralbetec_update_available") + " " + info.getVersion())
				.setMessage(info.getChangeLog())
				.setPositiveButton(strings.getString("com_ralbetec_update"), new UpdateClickListener(this, info))
				.setNegativeButton(strings.getString("com_ralbetec_later"), null).show();
	}

	/**
	 * Downloads the string list of each language into its LocalStore, one after another.
	 */
	void showLanguage(JSONArray languages) {
		// Copied into a list this method owns so remove(0) does not change the parser's result.
		ArrayList<LanguageItem> items = new ArrayList<LanguageItem>(ResponseParser.parseLanguages(languages));
		if (items.isEmpty()) {
			return;
		}
		// The first language starts the task; the rest go with it for the task to fetch in turn.
		LanguageItem first = items.remove(0);
		new DataDownloadTask(activity, first.getName(), items, new DownloadCallback() {
			@Override
			public void onComplete() {
				logger.info(tag, "string lists stored: " + languageCodes);
			}
		}).execute(first.getUrl());
	}

	boolean isActivityRunning() {
		// False before configure and while the activity is finishing; the dialog code checks it
		// before dismissing.
		return activity != null && !activity.isFinishing();
	}

	void showDashboardDialog() {
		Bundle extras = new Bundle();
		// Stored under the same key that showLoginMethods reads.
		extras.putStringArrayList(Constants.SUPPORT_LOGIN_METHOD, config.getLoginMethods());
		showLoginMethods(this, extras);
	}

	/**
	 * The dashboard: one entry per login method ("account", "quick").
	 */
	static void showLoginMethods(final RalbetecGameSDK sdk, Bundle extras) {
		List<View> entries = new ArrayList<View>();
		// Example: ["account", "sms", "quick"] gives two buttons in that order; unknown methods
		// are skipped, so a list of only unknown methods gives a dialog with no entries.
		for (final String method : extras.getStringArrayList(Constants.SUPPORT_LOGIN_METHOD)) {
			String text = "quick".equals(method) ? "com_ralbetec_quick_login" : "account".equals(method) ? "com_ralbetec_login_account" : null;
			if (text == null) {
				continue;
			}
			Button entry = AlertDialogManager.newButton(sdk.activity, sdk.strings.getString(text));
			entry.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each button captures its own method, so the quick login runs only from the
					// quick entry.
					sdk.beginLogin("quick".equals(method));
				}
			});
			entries.add(entry);
		}
		sdk.dashboardDialog = AlertDialogManager.showFormDialog(sdk.activity, sdk.strings.getString("com_ralbetec_login"), entries.toArray(new View[0]));
		// When not cancelable, back does not cancel the dialog and onCloseLoginView never fires.
		sdk.dashboardDialog.setCancelable(sdk.dashboardCancelable);
		sdk.dashboardDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				sdk.loginListener.onCloseLoginView();
			}
		});
		// Cleared again by restartLogin before it reopens the login view.
		sdk.loginDialogShown = true;
	}

	/**
	 * Where check-in asks for an activated device and this one is not, the activation dialog comes
	 * first.
	 */
	private void beginLogin(boolean guest) {
		isGuest = guest;
		// Both flags are kept for onDeviceActivated, which resumes the same choice once activation
		// succeeds.
		showLoginScreen = !guest;
		if (requireActive && !config.isActivated()) {
			activationPending = true;
			activationCodeInput = AlertDialogManager.newField(activity, strings.getString("com_ralbetec_activation_code"), InputType.TYPE_TEXT_VARIATION_NORMAL);
			// activateButton and activeButton are the same button.
			activateButton = activeButton = AlertDialogManager.newButton(activity, strings.getString("com_ralbetec_activate"));
			activateButton.setOnClickListener(new ActivateClickListener(this));
			activationDialog = AlertDialogManager.showFormDialog(activity, strings.getString("com_ralbetec_activate"), activationCodeInput, activateButton);
		} else {
			new ActivatedDeviceLogin(this).post();
		}
	}

	/**
	 * Goes on with the login that waited for the device: the login form, or the quick login.
	 */
	static void onDeviceActivated(RalbetecGameSDK sdk) {
		// The activation dialog is closed before either login path starts.
		dismiss(sdk.activationDialog);
		if (sdk.showLoginScreen) {
			sdk.showLoginForm();
		} else {
			sdk.loginType = "quick";
			// The same listener class takes both the answer and the error; two instances are made,
			// and neither holds state.
			sdk.requester.quickLogin(sdk.new LoginListener(), sdk.new LoginListener());
		}
	}

	private void showLoginForm() {
		final EditText username = AlertDialogManager.newField(activity, strings.getString("com_ralbetec_username"), InputType.TYPE_TEXT_VARIATION_NORMAL);
		final EditText password = AlertDialogManager.newField(activity, strings.getString("com_ralbetec_password"), InputType.TYPE_TEXT_VARIATION_PASSWORD);
		Button login = AlertDialogManager.newButton(activity, strings.getString("com_ralbetec_login"));
		Button register = AlertDialogManager.newButton(activity, strings.getString("com_ralbetec_register"));
		loginDialog = AlertDialogManager.showFormDialog(activity, strings.getString("com_ralbetec_login_account"), username, password, login, register);
		login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (filled(username, password)) {
					// Set just before the request so LoginListener stamps the result with this
					// type.
					loginType = "account";
					// The username is trimmed, but the password is sent as typed.
					requester.login(username.getText().toString().trim(), password.getText().toString(), new LoginListener(), new LoginListener());
				}
			}
		});
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showAccountregisterdialog();
			}
		});
	}

	/**
	 * The register form replaces the dashboard and the login form; RegisterResponseListener answers.
	 */
	void showAccountregisterdialog() {
		// Both are closed, whichever is open, so only the register form stays on screen.
		dismiss(dashboardDialog);
		dismiss(loginDialog);
		final EditText username = AlertDialogManager.newField(activity, strings.getString("com_ralbetec_username"), InputType.TYPE_TEXT_VARIATION_NORMAL);
		final EditText password = AlertDialogManager.newField(activity, strings.getString("com_ralbetec_password"), InputType.TYPE_TEXT_VARIATION_PASSWORD);
		final EditText email = AlertDialogManager.newField(activity, strings.getString("com_ralbetec_email"), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		Button register = AlertDialogManager.newButton(activity, strings.getString("com_ralbetec_register"));
		registerDialog = AlertDialogManager.showFormDialog(activity, strings.getString("com_ralbetec_register"), username, password, email, register);
		register.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Email is not checked here, so it may be sent empty.
				if (filled(username, password)) {
					loginType = "account";
					requester.register(username.getText().toString().trim(), password.getText().toString(),
							email.getText().toString().trim(), new RegisterResponseListener(RalbetecGameSDK.this),
							new RegisterErrorListener(RalbetecGameSDK.this));
				}
			}
		});
	}

	/**
	 * An empty field is refused with a Toast, before any request.
	 */
	private boolean filled(EditText... fields) {
		for (EditText field : fields) {
			// Whitespace counts as empty: a field of three spaces trims to nothing and is refused.
			// The first empty field ends the check with a single Toast.
			if (TextUtils.isEmpty(field.getText().toString().trim())) {
				Toast.makeText(activity, strings.getString("com_ralbetec_empty_field"), Toast.LENGTH_SHORT).show();
				return false;
			}
		}
		return true;
	}

	private static void dismiss(Dialog dialog) {
		// Does nothing for a dialog never built or already hidden.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/**
	 * Clears the signed-in user and the session file.
	 */
	void resetSession(Activity activity) {
		sessionManager.clear();
		SdkUtils.deleteFile(Constants.STORAGE_PATH + activity.getPackageName() + "/" + Constants.SESSION_FILE_NAME);
	}

	/**
	 * Clears the dashboard flag before starting again from the check-device request.
	 */
	void restartLogin() {
		loginDialogShown = false;
		showLoginView();
	}

	void onLogoutSuccess(Context context) {
		// The user is read before resetSession clears it, so the game still gets the name; with no
		// user it gets an empty string.
		RalbetecUserLoginResult user = getUserInfo();
		resetSession(activity);
		context.sendBroadcast(new Intent("com.ralbetec.gamesdk.logout.success"));
		loginListener.onUserLogout(user == null ? "" : user.username);
	}

	String getDeviceId() {
		return SdkUtils.getDeviceId(activity);
	}

	String getAppVersion() {
		return SdkUtils.getAppVersion(activity);
	}

	/**
	 * Answers the login and quick login requests: a result whose status or hash fails is an error.
	 */
	private final class LoginListener implements Response.Listener<JSONObject>, Response.ErrorListener {
		@Override
		public void onResponse(JSONObject response) {
			// A false status skips parsing; a true status that parses to null is handled the same
			// way.
			RalbetecUserLoginResult result = response.optBoolean("status") ? ResponseParser.parseLoginResult(response) : null;
			if (result == null) {
				// Without a message in the answer, the user sees "login failed".
				String message = response.optString("message", "login failed");
				Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
				loginListener.onUserLoginError(message);
				return;
			}
			// loginType was set by the path that sent the request: account or quick.
			result.login_type = loginType;
			dismiss(dashboardDialog);
			dismiss(loginDialog);
			// Order: the dialogs close, the result is saved to preferences and to the session
			// file, the broadcast carries the package name under pkgn, and the game hears last.
			sessionManager.saveLoginResult(result);
			SdkUtils.saveToFile(ResponseParser.serializeLoginResult(result), activity.getPackageName(), Constants.SESSION_FILE_NAME);
			Intent intent = new Intent(LOGIN_SUCCESS);
			intent.putExtra("pkgn", activity.getPackageName());
			activity.sendBroadcast(intent);
			loginListener.onUserLoginSuccess(result);
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// A network failure gives no Toast, only the game callback.
			loginListener.onUserLoginError("login failed: " + error);
		}
	}

	/**
	 * Logs a failed request under the SDK tag with the request's name in front; example: a failing
	 * hello logs "hello failed: " followed by the error, while debug is on.
	 */
	private final class ErrorLog implements Response.ErrorListener {
		private final String request;

		ErrorLog(String request) {
			this.request = request;
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			logger.error(tag, request + " failed: " + error);
		}
	}

	/**
	 * Logs only while the server has turned debug on.
	 */
	final class Logger {
		/**
		 * config is read on every call, so a debug switch set by check-in applies from the next
		 * line logged.
		 */
		void info(String tag, String message) {
			if (config.isDebugEnabled()) {
				Log.i(tag, message);
			}
		}

		void error(String tag, String message) {
			if (config.isDebugEnabled()) {
				Log.e(tag, message);
			}
		}

		void warn(String tag, String message) {
			if (config.isDebugEnabled()) {
				Log.w(tag, message);
			}
		}

		void verbose(String tag, String message) {
			if (config.isDebugEnabled()) {
				Log.v(tag, message);
			}
		}

		void debug(String tag, String message) {
			if (config.isDebugEnabled()) {
				Log.d(tag, message);
			}
		}
	}
}
