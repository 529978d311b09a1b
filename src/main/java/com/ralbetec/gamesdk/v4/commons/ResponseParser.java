/*
 * Turns JSON responses from the game server into the SDK's config, login, payment, update and
 * language model objects, and turns a login result back into JSON. Every parser catches
 * JSONException itself and returns whatever it had built when the first required key failed: null
 * if the object was not yet created, otherwise a partly filled object or a list holding the items
 * read so far. Login results carry a hash from SdkUtils.hash over the same five fields in the same
 * order in serializeLoginResult and parseLoginResult, so JSON written by one passes the check in
 * the other only while that order stays aligned.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.gamesdk.v4.core.RalbetecGameSDKConfig;
import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.model.BankPaymentResult;
import com.ralbetec.gamesdk.v4.model.LanguageItem;
import com.ralbetec.gamesdk.v4.model.PaymentPackage;
import com.ralbetec.gamesdk.v4.model.SMSPaymentResult;
import com.ralbetec.gamesdk.v4.model.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseParser {

    /**
     * Returns a one-element array holding inapp_id for the first provider name checked, a
     * two-element array of inapp_id and url for the other two (names compared case-insensitively),
     * and null for any other provider or when data or a required key is missing.
     */
    public static String[] parseInappIds(final JSONObject obj, String provider) {
        String[] inappIds = null;
        try {
            JSONObject jsonData = obj.getJSONObject("data");
            if (provider.equalsIgnoreCase("BAOKIM")) {
                inappIds = new String[1];
                inappIds[0] = jsonData.getString("inapp_id");
            } else if (provider.equalsIgnoreCase("NGANLUONG") || provider.equalsIgnoreCase("MOL")) {
                inappIds = new String[2];
                inappIds[0] = jsonData.getString("inapp_id");
                inappIds[1] = jsonData.getString("url");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return inappIds;
    }

    /**
     * Always returns a config; a missing loginMethods or packages array, or any missing required
     * package field, ends parsing there, so later sections stay unset. checkUpdate alone is
     * optional and is only logged when absent.
     */
    public static RalbetecGameSDKConfig parseConfig(final JSONObject response) {
        RalbetecGameSDKConfig config = new RalbetecGameSDKConfig();
        try {
            if (response.has("checkUpdate")) {
                config.setCheckUpdate(response.getBoolean("checkUpdate"));
            } else {
                Log.w("", "config has no checkUpdate");
            }
            
            JSONArray jsonLoginMethods = response.getJSONArray("loginMethods");
            ArrayList<String> loginMethods = new ArrayList<String>();
            for (int i = 0; i < jsonLoginMethods.length(); i++) {
                loginMethods.add(jsonLoginMethods.getString(i));
            }
            config.setLoginMethods(loginMethods);

            JSONArray jsonPackages = response.getJSONArray("packages");
            ArrayList<PaymentPackage> packages = new ArrayList<PaymentPackage>();
            for (int i = 0; i < jsonPackages.length(); i++) {
                JSONObject item = jsonPackages.getJSONObject(i);
                PaymentPackage ralbetecPackage = new PaymentPackage();
                ArrayList<PaymentPackage.PackageMethod> methods = new ArrayList<PaymentPackage.PackageMethod>();
                ralbetecPackage.packageId = item.getString("packageId");
                ralbetecPackage.packageAmount = item.getDouble("packageAmount");
                JSONObject jsonCurrency = item.getJSONObject("currency");
                ralbetecPackage.currencyType = jsonCurrency.getString("type");
                ralbetecPackage.currencyData = jsonCurrency.getString("data");
                ralbetecPackage.packageId = item.getString("packageId");
                JSONArray jsonMethods = item.getJSONArray("paymentMethods");

                for (int j = 0; j < jsonMethods.length(); j++) {
                    // PackageMethod is an inner class, so each method is created through, and
                    // bound to, its package instance.
                    PaymentPackage.PackageMethod paymentMethod = ralbetecPackage.new PackageMethod();
                    JSONObject jsonMethod = jsonMethods.getJSONObject(j);
                    paymentMethod.amount = jsonMethod.getDouble("amount");
                    // group, currency, country and productId are optional; when a key is absent
                    // the method keeps that field's default value.
                    if (jsonMethod.has("group")) {
                        paymentMethod.group = jsonMethod.getString("group");
                    }
                    paymentMethod.type = jsonMethod.getString("type");
                    if (jsonMethod.has("currency")) {
                        paymentMethod.currency = jsonMethod.getString("currency");
                    }
                    if (jsonMethod.has("country")) {
                        paymentMethod.country = jsonMethod.getString("country");
                    }
                    if (jsonMethod.has("productId")) {
                        paymentMethod.productId = jsonMethod.getString("productId");
                    }
                    methods.add(paymentMethod);
                }
                ralbetecPackage.paymentMethods = methods;
                packages.add(ralbetecPackage);
            }
            config.setPackages(packages);
        } catch (JSONException e) {
            e.printStackTrace();
            Log.i("JsonException", "JsonExeption:"+response.toString());
        }
        return config;
    }

    /**
     * Returns null when the JSON lacks access_token, expires_in or user_id, or when a supplied
     * hash does not match; refresh_token and username default to the empty string when absent.
     */
    public static RalbetecUserLoginResult parseLoginResult(JSONObject response) {
        RalbetecUserLoginResult loginRes = null;

        try {
            JSONObject jsonData;
            // Accepts both a response that wraps the token fields in a data object and a flat
            // object that holds them directly.
            if (response.has("data")) {
                jsonData = response.getJSONObject("data");
            } else {
                jsonData = response;
            }

            loginRes = new RalbetecUserLoginResult();
            String accessToken = jsonData.getString("access_token");
            String refreshToken = jsonData.has("refresh_token") ? jsonData.getString("refresh_token") : "";
            String expiresDate = jsonData.getString("expires_in");
            String username = jsonData.has("username") ? jsonData.getString("username") : "";
            String userId = jsonData.getString("user_id");

            if (jsonData.has("email")) {
                loginRes.email = jsonData.getString("email");
            }
            if (jsonData.has("require_update_password")) {
                loginRes.shouldUpdatePassword = jsonData.getBoolean("require_update_password");
            } else {
                loginRes.shouldUpdatePassword = false;
            }
            if (jsonData.has("login_type")){
                loginRes.login_type = jsonData.getString("login_type");
            }

            loginRes.accessToken = accessToken;
            loginRes.refreshToken = refreshToken;
            loginRes.expireDate = expiresDate;
            loginRes.userId = userId;
            loginRes.username = username;

            // Reject the result when the server hash does not match the token fields
            if (jsonData.has("hash")) {
                String receivedHash = jsonData.getString("hash");
                // The concatenation order must match serializeLoginResult; a result with no hash
                // key skips this comparison and is returned as parsed.
                String calculatedHash = SdkUtils.hash(accessToken + expiresDate + refreshToken + userId + username);
                if (!TextUtils.equals(receivedHash, calculatedHash)) {
                    loginRes = null;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return loginRes;
    }

    /**
     * Reads an array of accounts whose token fields sit in a nested token object; every key except
     * email is required, and a failing entry stops the loop, so only the entries before it are
     * returned.
     */
    public static List<RalbetecUserLoginResult> parseLoginResults(final JSONObject response) {
        List<RalbetecUserLoginResult> loginResults = new ArrayList<RalbetecUserLoginResult>();
        try {
            JSONArray jsonLoginResults = response.getJSONArray("data");
            for (int i = 0; i < jsonLoginResults.length(); i++) {
                JSONObject item = jsonLoginResults.getJSONObject(i);
                RalbetecUserLoginResult loginResult = new RalbetecUserLoginResult();
                loginResult.username = item.getString("username");
                loginResult.userId = item.getString("user_id");
                // optString with a null fallback leaves email null rather than empty when the key
                // is absent.
                loginResult.email = item.optString("email", null);
                loginResult.shouldUpdatePassword = item.getBoolean("require_update_password");
                JSONObject jsonToken = item.getJSONObject("token");
                loginResult.accessToken = jsonToken.getString("access_token");
                loginResult.refreshToken = jsonToken.getString("refresh_token");
                loginResult.expireDate = jsonToken.getString("expires_in");
                loginResults.add(loginResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return loginResults;
    }

    /**
     * Writes the keys parseLoginResult reads, plus a hash over access token, expiry, refresh
     * token, user id and username, so the stored JSON passes that method's hash comparison. Fields
     * holding null are left out, since org.json's put with a null value removes the key.
     */
    public static String serializeLoginResult(final RalbetecUserLoginResult res) {
        JSONObject object = new JSONObject();
        try {
            String userId = res.userId;
            String username = res.username;
            String accessToken = res.accessToken;
            String refreshToken = res.refreshToken;
            String expiresDate = res.expireDate;

            object.put("access_token", accessToken);
            object.put("refresh_token", refreshToken);
            object.put("expires_in", expiresDate);
            object.put("username", username);
            object.put("email", res.email);
            object.put("login_type", res.login_type);
            object.put("user_id", userId);
            object.put("require_update_password", res.shouldUpdatePassword);
            object.put("hash", SdkUtils.hash(accessToken + expiresDate + refreshToken + userId + username));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * amount is optional and narrowed from double to float; time, type, transaction_id and
     * currency are required, and an item missing one ends the list there.
     */
    public static List<RalbetecPaymentResult> parsePaymentResults(JSONObject response) {
        List<RalbetecPaymentResult> paymentResults = new ArrayList<RalbetecPaymentResult>();
        try {
            JSONArray jsonPayments = response.getJSONArray("data");
            for (int i = 0; i < jsonPayments.length(); i++) {
                JSONObject item = jsonPayments.getJSONObject(i);
                RalbetecPaymentResult paymentResult = new RalbetecPaymentResult();
                paymentResult.time = item.getString("time");
                paymentResult.type = item.getString("type");
                paymentResult.transactionId = item.getString("transaction_id");
                if (item.has("amount")) {
                    paymentResult.amount = (float) item.getDouble("amount");
                }
                paymentResult.currency = item.getString("currency");
                paymentResults.add(paymentResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentResults;
    }

    /**
     * Builds SMS options by pairing every configured payment option and amount with every server
     * option in data.options. A server option is kept when its integer amount equals the
     * configured amount and the caller's countryCode equals the option's country, and it takes the
     * configured price and method. The same server option can therefore appear more than once when
     * several configured amounts match it.
     */
    public static SMSPaymentResult parseSmsPaymentResult(List<RalbetecGameSDKConfig.PaymentOption> paymentOptions, JSONObject response, String countryCode) {
        List<SMSPaymentResult.SmsOption> tempSmsOptions = new ArrayList<SMSPaymentResult.SmsOption>();
        SMSPaymentResult paymentResult = null;
        try {
            JSONObject data = response.getJSONObject("data");
            JSONArray jsonSmsOptions = data.getJSONArray("options");

            paymentResult = new SMSPaymentResult();
            for (RalbetecGameSDKConfig.PaymentOption paymentOption : paymentOptions) {
                String paymentMethod = paymentOption.method;
                String country = paymentOption.country;
                List<RalbetecGameSDKConfig.PaymentAmount> amounts = paymentOption.amounts;

                // An option with no country is treated as VN, so it matches only when countryCode
                // is VN.
                if (TextUtils.isEmpty(country)) {
                    country = "VN";
                }

                for (RalbetecGameSDKConfig.PaymentAmount amount : amounts) {
                    for (int i = 0; i < jsonSmsOptions.length(); i++) {
                        JSONObject item = jsonSmsOptions.getJSONObject(i);
                        // A fresh SmsOption per pairing keeps repeated matches of one server item
                        // from sharing an object.
                        SMSPaymentResult.SmsOption opt = new SMSPaymentResult.SmsOption();
                        int stepBms = item.getInt("amount");
                        opt.setAmount(stepBms);
                        opt.setSendTo(item.getString("send"));
                        opt.setSyntax(item.getString("sms"));
                        // Example: for a configured VN option with amount 10000 and countryCode
                        // VN, a server item with amount 10000 is kept and one with 20000 is
                        // skipped.
                        if (stepBms == amount.amount && TextUtils.equals(countryCode, country)) {
                            opt.setPrice(Double.valueOf(amount.price));
                            opt.setPaymentMethod(paymentMethod);
                            opt.currency = item.getString("currency");
                            tempSmsOptions.add(opt);
                        }
                    }
                }
            }
            ((SMSPaymentResult) paymentResult).setOptions(tempSmsOptions);
            ((SMSPaymentResult) paymentResult).transactionId = data.getString("inapp_id");
            ((SMSPaymentResult) paymentResult).errorCode = response.getInt("error_code");
            ((SMSPaymentResult) paymentResult).errorMessage = "";
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentResult;
    }

    /**
     * Returns null only when data is missing; otherwise the fields are filled in order until a
     * missing key, and all seven are required.
     */
    public static RalbetecPaymentResult parsePaymentResult(JSONObject response) {
        RalbetecPaymentResult paymentResult = null;

        try {
            JSONObject item = response.getJSONObject("data");
            paymentResult = new RalbetecPaymentResult();
            paymentResult.amount = (float) item.getDouble("amount");
            paymentResult.currency = item.getString("currency");
            paymentResult.time = item.getString("time");
            paymentResult.transactionId = item.getString("transaction_id");
            paymentResult.type = item.getString("type");
            paymentResult.state = item.getString("state");
            paymentResult.target = item.getString("target");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return paymentResult;
    }

    /**
     * transactionId is set before the options are read, so a bad options array yields a result
     * with an id and no options list.
     */
    public static BankPaymentResult parseBankPaymentResult(JSONObject response) {
        BankPaymentResult paymentResult = null;
        try {
            JSONObject data = response.getJSONObject("data");
            paymentResult = new BankPaymentResult();
            paymentResult.transactionId = data.getString("inapp_id");
            JSONArray jsonBanks = data.getJSONArray("options");
            List<BankPaymentResult.BankOption> banks = new ArrayList<BankPaymentResult.BankOption>();
            for (int i = 0; i < jsonBanks.length(); i++) {
                JSONObject item = jsonBanks.getJSONObject(i);
                BankPaymentResult.BankOption bankOption = new BankPaymentResult.BankOption();
                bankOption.amount = item.getLong("amount");
                bankOption.bank = item.getString("bank");
                bankOption.url = item.getString("url");
                bankOption.currency = item.getString("currency");
                banks.add(bankOption);
            }
            ((BankPaymentResult) paymentResult).options = banks;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentResult;
    }

    /**
     * Reads the same seven required fields from data as parsePaymentResult, with the same
     * partial-result behaviour.
     */
    public static RalbetecPaymentResult parsePaymentDetails(JSONObject response) {
        RalbetecPaymentResult paymentResult = null;
        try {
            JSONObject item = response.getJSONObject("data");
            paymentResult = new RalbetecPaymentResult();
            paymentResult.amount = (float) item.getDouble("amount");
            paymentResult.currency = item.getString("currency");
            paymentResult.time = item.getString("time");
            paymentResult.transactionId = item.getString("transaction_id");
            paymentResult.type = item.getString("type");
            paymentResult.state = item.getString("state");
            paymentResult.target = item.getString("target");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentResult;
    }

    /**
     * Never returns null: the result is created before any key is read, so a failed parse yields a
     * blank or partly filled object.
     */
    public static RalbetecPaymentResult parseTransactionPaymentResult(JSONObject response) {
        RalbetecPaymentResult paymentResult = null;
        try {
            paymentResult = new RalbetecPaymentResult();
            // The value is discarded, but the call throws when data is absent, ending the parse
            // before any transaction field is read.
            response.getJSONObject("data");
            // The transaction object is read from the top level of the response, beside data
            // rather than inside it; amount and currency come from its nested inapp object.
            JSONObject item = response.getJSONObject("transaction");
            paymentResult.transactionId = item.getString("transaction_id");
            paymentResult.time = item.getString("time");
            paymentResult.type = item.getString("type");
            paymentResult.status = item.getBoolean("status");
            JSONObject jsonInapp = item.getJSONObject("inapp");
            paymentResult.amount = (float) jsonInapp.getDouble("amount");
            paymentResult.currency = jsonInapp.getString("currency");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return paymentResult;
    }

    /**
     * Copies app_id and pay_key from proof_of_payment.adaptive_payment into a new two-key JSON
     * object and returns its text.
     */
    private static String extractAdaptivePaymentInfo(JSONObject response) {
        JSONObject jsonAdaptivePaymentInfo = null;
        try {
            JSONObject jsonProof = response.getJSONObject("proof_of_payment");
            JSONObject jsonAdaptivePayment = jsonProof.getJSONObject("adaptive_payment");
            String appkey = jsonAdaptivePayment.getString("app_id");
            String paykey = jsonAdaptivePayment.getString("pay_key");
            jsonAdaptivePaymentInfo = new JSONObject();
            jsonAdaptivePaymentInfo.put("app_id", appkey);
            jsonAdaptivePaymentInfo.put("pay_key", paykey);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonAdaptivePaymentInfo.toString();
    }

    /**
     * Always returns an UpdateInfo; the five keys are required and set in order, so a missing key
     * leaves that field and all later ones unset.
     */
    public static UpdateInfo parseUpdateInfo(final JSONObject json) {
        UpdateInfo updateInfo = new UpdateInfo();
        try {
            updateInfo.setVersion(json.getString("version"));
            updateInfo.setChangeLog(json.getString("change_log"));
            updateInfo.setType(json.getString("type"));
            updateInfo.setInstallUrl(json.getString("install_url"));
            updateInfo.setExpiresTime(json.getString("expires_time"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return updateInfo;
    }

    /**
     * Unlike the other list parsers, each entry has its own try, so an entry missing flag, lang,
     * nation or trans is skipped and the remaining entries are still read.
     */
    public static List<LanguageItem> parseLanguages(final JSONArray array) {
        List<LanguageItem> languages = new ArrayList<LanguageItem>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonLang = array.getJSONObject(i);
                LanguageItem lang = new LanguageItem();
                lang.setFlag(jsonLang.getString("flag"));
                lang.setLang(jsonLang.getString("lang"));
                lang.setNation(jsonLang.getString("nation"));
                lang.setTrans(jsonLang.getString("trans"));
                languages.add(lang);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return languages;
    }

    /**
     * Collects only each entry's lang code, skipping entries that are not objects or lack lang.
     */
    public static List<String> parseLanguageCodes(final JSONArray array) {
        List<String> languages = new ArrayList<String>();
        int length = array.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONObject jsonLang = array.getJSONObject(i);
                languages.add(jsonLang.getString("lang"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return languages;
    }
}
