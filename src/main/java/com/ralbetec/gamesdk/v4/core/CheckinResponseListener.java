/*
 * Handles the SDK's check-in reply. On success it saves the raw reply to a file, then either opens
 * an update link or copies payment, pirate id, country, analytics, debug and language settings
 * into the SDK config and request helper. On that path it also starts the payment-config and
 * app-verify requests and decides whether to show the register or the dashboard dialog. On a
 * failed reply it shows the server message or, for two codes, resets the session and restarts
 * login. Every step reads and writes fields of the shared RalbetecGameSDK instance.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.commons.ResponseParser;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class CheckinResponseListener implements com.android.volley.Response.Listener<JSONObject>  {
	
	final RalbetecGameSDK outer;
	
	CheckinResponseListener(RalbetecGameSDK outer){
		this.outer = outer;
	}

	@Override
	public void onResponse(final JSONObject checkinResponse) {
		// The loading dialog is a static field, and it is dismissed only while the activity is
		// still running.
		if (RalbetecGameSDK.loadingDialog != null && RalbetecGameSDK.loadingDialog.isShowing() && outer.isActivityRunning()) {
			RalbetecGameSDK.loadingDialog.dismiss();
		}
		// Set before any parsing, so the flag is true even when the reply is malformed and the
		// catch at the end runs.
		outer.checkinResponded = true;

        try {
            // getBoolean and getInt throw if either key is missing, which skips all handling and
            // lands in the final catch.
            boolean status = checkinResponse.getBoolean("status");
            int error_code = checkinResponse.getInt("error_code");

            // Both must hold: a true status with a nonzero error code goes to the failure branch.
            if (status && error_code == 0) {
                // Set before "data" is read, so it stays true even if a later required key is
                // missing and processing stops part way.
                outer.checkinSucceeded = true;
                outer.logger.info("CF", checkinResponse.toString());
                outer.logger.info("", "get checkin success..");
                JSONObject data = checkinResponse.getJSONObject("data");

                JSONObject updateObj = data.getJSONObject("update");
                // The whole reply is saved before the update check, so it is stored on the update
                // path too.
                SdkUtils.saveToFile(checkinResponse.toString(), outer.activity.getPackageName(),"track.sdk");
                int is_update = updateObj.getInt("is_update");
                // An update notice takes over: the link is opened in a viewer and none of the
                // config, dialog or feedback steps below run.
                if (is_update == 1) {
                    // A missing link is caught here, so the update path ends without reaching the
                    // outer catch.
                    try {
                        String update_link = updateObj.getString("link");
                        if (!TextUtils.isEmpty(update_link)) {
                            Intent update = new Intent(Intent.ACTION_VIEW);
                            update.setData(Uri.parse(update_link));
                            outer.activity.startActivity(update);
                            Toast.makeText(outer.activity, outer.resourceHelper
                                    .getString("com_ralbetec_update_notice"),
                                    Toast.LENGTH_LONG).show();
                        } else {
                            outer.logger.error(
                                    "RalbetecGameSDK",
                                    "Got notice update but link is invalid.");
                        }
                    } catch (JSONException je) {
                        je.printStackTrace();
                    }
                } else {
                    // From here, each required key ("payment_url", "pirate_id", "payment_method",
                    // "languages", "location", "ga_id") throws when absent, ending processing at
                    // that point; settings written before it stay in place.
                    String payment_url = data.getString("payment_url");

                    outer.config.setPaymentUrl(payment_url);

                    outer.config.setPirateId(data.getString("pirate_id"));

                    outer.logger.error("SDK", "got pid:" + data.getString("pirate_id"));

                    outer.pirateId = data.getString("pirate_id");

                    // The pirate id is kept in three places: the config, the SDK field and the
                    // request helper.
                    outer.requestHelper.setPirateId(outer.pirateId);
                    if (data.has("payment_config_url")) {
                        outer.paymentConfigUrl = data.getString("payment_config_url");
                        // The client key is loaded only when empty; the verify feedback request
                        // further down passes outer.clientKey.
                        if (TextUtils.isEmpty(outer.clientKey)) {
                            outer.loadClientKey();
                        }
                        outer.config.setPaymentConfigUrl(outer.paymentConfigUrl);

                        Log.i("System", "sys:" + outer.paymentConfigUrl);
                        // The payment config is requested only while it has not loaded and the URL
                        // is nonempty.
                        if (!outer.paymentConfigLoaded && !TextUtils.isEmpty(outer.paymentConfigUrl)) {
                            outer.requestHelper.requestPaymentConfig("GRCFGT",
                                    outer.paymentConfigUrl, outer.paymentConfigListener(),
                                    outer.paymentConfigErrorListener());
                        }
                    } else {
                        outer.logger.warn("Track", "NO CONFIG URL FOUND");
                    }

                    if (data.has("app_identify")) {
                        outer.logger.error("RalbetecGameSDK",
                                "ai:" + data.getString("app_identify"));
                    }

                    JSONArray paymentMethod = data
                            .getJSONArray("payment_method");
                    outer.logger.error("paymentMethod", "paymentMethod:" + paymentMethod.toString());

                    JSONArray languages = data.getJSONArray("languages");

                    String countryCode;
                    // getString also returns an object's JSON text, so only a literal "false" (any
                    // case) selects the fixed code; otherwise "location" must be an object holding
                    // "countrycode".
                    if (!data.getString("location").equalsIgnoreCase("false")) {
                        countryCode = data.getJSONObject("location").getString(
                                "countrycode");
                        Log.i(outer.tag, "code" + countryCode);
                    } else {
                        countryCode = "VN";
                    }
                    // A missing or non-array "payment_config" becomes an empty array, so the
                    // config always gets an array string, "[]" at least.
                    JSONArray paymentConfig = new JSONArray();
                    try {
                        paymentConfig = data.getJSONArray("payment_config");
                    } catch (Exception e) {
                        paymentConfig = new JSONArray();
                    }

                    String gaID = data.getString("ga_id");


                    // Debug is enabled only when "debug" is present and equals 1; absent or any
                    // other integer disables it, and a non-integer value throws.
                    if (data.has("debug")) {

                        if (data.getInt("debug") == 1) {

                            outer.config.setDebugEnabled(true);
                            Log.i("enableL", "enableLog:true");

                        } else {
                            outer.config.setDebugEnabled(false);
                            Log.i("enableL", "enableLog:false1");
                        }

                    } else {
                        outer.config.setDebugEnabled(false);
                        Log.i("enableL", "enableLog:false2");
                    }

                    outer.config.setCountryCode(countryCode);
                    outer.config.setGaId(gaID);
                    outer.config.setPaymentMethods(paymentMethod.toString());
                    Log.e("", "Allow:" + paymentMethod.toString());
                    outer.config.setPaymentConfig(paymentConfig.toString());
                    outer.config.setLanguages(languages.toString());
                    // Process RA
                    if (data.has("require_active")) {
                        Log.e("", "has RA k");
                        // Stays 0 when the value cannot be read as an integer, which leads to the
                        // dashboard path.
                        int requireActive = 0;
                        try {
                            requireActive = data.getInt("require_active");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // With auto-show on and no logged-in user, an unactivated install with
                        // require_active 1 opens the register dialog marked automatic. Otherwise
                        // the dashboard opens if not already shown, closable unless forceLogin is
                        // set. Example: not activated with require_active 0 gives the dashboard.
                        if (outer.autoShowLogin && !outer.isUserLoggedIn()) {
                            if (!outer.config.isActivated() && requireActive == 1) {
                                outer.registerOpenedAutomatically = true;
                                outer.showAccountregisterdialog();
                            } else {
                                if(!outer.loginDialogShown){
                                    if(!outer.forceLogin){
                                        outer.dashboardCancelable = true;
                                    }else{
                                        outer.dashboardCancelable = false;
                                    }
                                    // Here the dashboard is posted to the UI thread; the branch
                                    // without "require_active" calls it directly.
                                    outer.activity.runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
                                            outer.showDashboardDialog();
							}
						});
                                }
                            }
                        } else if (!outer.autoShowLogin && !outer.isUserLoggedIn()
                                && !outer.config.isActivated() && requireActive == 1) {
                            // Without auto-show, only an unactivated install with require_active 1
                            // gets a prompt: the register dialog, marked as not automatic.
                            outer.registerOpenedAutomatically = false;
                            outer.showAccountregisterdialog();
                        }
                    } else {
                        Log.e("", "has no RA k");
                        // Without "require_active" only the dashboard can open, under the same
                        // auto-show, login and already-shown checks.
                        if (outer.autoShowLogin && !outer.isUserLoggedIn() && !outer.loginDialogShown) {
                            if (!outer.forceLogin) {
                                outer.dashboardCancelable = true;
                            } else {
                                outer.dashboardCancelable = false;
                            }
                            outer.showDashboardDialog();
                        }
                    }
                    // "verify_apps" is read from the top level of the reply, not from "data".
                    if (checkinResponse.has("verify_apps")) {
                        try {
                            JSONArray fbApps = checkinResponse
                                    .getJSONArray("verify_apps");
                            if (fbApps.length() > 0) {
                                Log.e("RalbetecAdsSDK",fbApps.toString());
                                // Both strings are reset, then built comma-separated in matching
                                // order, one id and one installed flag per app.
                                outer.verifyAppIds = "";
                                outer.verifyAppStates = "";
                                for (int i = 0; i < fbApps.length(); i++) {
                                    String iden = fbApps.getJSONObject(i)
                                            .getString("identify");
                                    boolean fbFlag = SdkUtils.isAppInstalled(iden, outer.activity.getPackageManager());
                                    // True for every element but the last, so only the last gets
                                    // no trailing comma. Example: apps A then B with only A
                                    // installed give ids "A,B" and states "1,0".
                                    if (i + 2 <= fbApps.length()) {
                                        outer.verifyAppIds += iden + ",";
                                        if (fbFlag)
                                            outer.verifyAppStates += "1,";
                                        else
                                            outer.verifyAppStates += "0,";
                                    } else {
                                        outer.verifyAppIds += iden;
                                        if (fbFlag)
                                            outer.verifyAppStates += "1";
                                        else
                                            outer.verifyAppStates += "0";
                                    }
                                }
                                // Do feedback
                                if (!TextUtils.isEmpty(outer.verifyAppIds)) {
                                    outer.logger.info("",
                                            "send feedback...");
                                    outer.requestHelper.sendVerifyFeedback("FB_TAG", outer.clientKey,
                                            outer.verifyAppIds, outer.verifyAppStates, outer.feedbackListener(),
                                            outer.feedbackErrorListener());
                                }
                            } else {
                                Log.e("RalbetecAdsSDK",
                                        "default value is an empty array.");
                            }
                        } catch (JSONException je) {
                            // A malformed entry stops the loop here; ids gathered so far remain in
                            // the SDK fields but no feedback is sent.
                            Log.e("RalbetecAdsSDK",
                                    "default value is not NULL value, maybe it is empty value");
                        }
                    } else {
                        Log.i("", "has NO fbapps");
                    }

                    // Language codes are parsed from the same array stored in config above, then
                    // the language list is shown.
                    outer.languageCodes = ResponseParser.parseLanguageCodes(languages);
                    outer.showLanguage(languages);
                    // A view is tracked only when the reply carried a nonempty analytics id.
                    if (!TextUtils.isEmpty(gaID)) {
                        outer.requestHelper.trackView(gaID, "Start Game "
                                + SdkUtils.getAppInfo(outer.activity));
                    }

                }


            } else {
                outer.logger.verbose(outer.tag,
                        "TRACK:"
                                + checkinResponse.toString());
                // Codes 1 and 401 are handled as a rejected token; any other code shows the server
                // "message", which throws if absent.
                if (error_code != 1 && error_code != 401) {
                    Toast.makeText(outer.activity,
                            checkinResponse.getString("message"), Toast
                                    .LENGTH_SHORT).show();
                } else {
                    outer.logger.error("RalbetecSDK",
                            "token is invalid or expired");
                    Log.i(outer.tag, "Manual reset");
                    outer.resetSession(outer.activity);
                    outer.restartLogin();
                }
            }




        } catch (JSONException e) {
            // Any missing or mistyped required key ends here with only a stack trace and a log
            // line, and no callback.
            e.printStackTrace();
            Log.i("RalbetecGameSDK", "JSONTrack Error");
        }
		
		
	}
	


}
