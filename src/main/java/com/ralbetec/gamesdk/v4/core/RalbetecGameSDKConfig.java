/*
 * Holds what the server tells the SDK: login methods, payment packages and URL, the debug switch,
 * country, payment methods and per-country payment options. RalbetecGameSDK keeps one instance
 * under three field names and updates it in place from the payment config, while check-in fills
 * the rest through the setters. Two values live outside the object: the tracking id goes to the
 * SDK singleton and activation state is read from the preferences singleton.
 */
package com.ralbetec.gamesdk.v4.core;

import com.ralbetec.gamesdk.v4.commons.RalbetecPreferencesHelper;
import com.ralbetec.gamesdk.v4.model.PaymentPackage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What check-in and the payment config tell the SDK about this game.
 */
public class RalbetecGameSDKConfig {
	private boolean checkUpdate;
	/**
	 * Until the payment config names the login methods, the account login is offered.
	 */
	private ArrayList<String> loginMethods = new ArrayList<String>(Arrays.asList("account"));
	private ArrayList<PaymentPackage> packages = new ArrayList<PaymentPackage>();
	private String paymentUrl;
	private String pirateId;
	private String paymentConfigUrl;
	private boolean debugEnabled;
	private String countryCode;
	private String paymentMethods;
	/**
	 * Rebuilt from scratch by setPaymentConfig and empty until then.
	 */
	private List<PaymentOption> paymentOptions = new ArrayList<PaymentOption>();
	private String languages;

	/**
	 * One entry of check-in's payment_config: the amounts a method takes in a country.
	 */
	public static class PaymentOption {
		public String method;
		public String country;
		public List<PaymentAmount> amounts = new ArrayList<PaymentAmount>();
	}

	public static class PaymentAmount {
		public int amount;
		public double price;
	}

	public boolean isCheckUpdate() {
		return checkUpdate;
	}

	public void setCheckUpdate(boolean checkUpdate) {
		this.checkUpdate = checkUpdate;
	}

	/**
	 * Returns the list itself, not a copy, so a caller that adds to it changes what the dashboard
	 * offers.
	 */
	public ArrayList<String> getLoginMethods() {
		return loginMethods;
	}

	public void setLoginMethods(ArrayList<String> loginMethods) {
		this.loginMethods = loginMethods;
	}

	public ArrayList<PaymentPackage> getPackages() {
		return packages;
	}

	public void setPackages(ArrayList<PaymentPackage> packages) {
		this.packages = packages;
	}

	public String getPaymentUrl() {
		return paymentUrl;
	}

	public void setPaymentUrl(String paymentUrl) {
		this.paymentUrl = paymentUrl;
	}

	public void setPirateId(String pirateId) {
		this.pirateId = pirateId;
	}

	public void setPaymentConfigUrl(String paymentConfigUrl) {
		this.paymentConfigUrl = paymentConfigUrl;
	}

	/**
	 * Read by the SDK's Logger on every log call, so turning it on or off applies to the next line
	 * logged.
	 */
	public boolean isDebugEnabled() {
		return debugEnabled;
	}

	public void setDebugEnabled(boolean debugEnabled) {
		this.debugEnabled = debugEnabled;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	/**
	 * Check-in's Google Analytics id: the SDK's tracking id for its event hits, kept there alone.
	 */
	public void setGaId(String gaId) {
		RalbetecGameSDK.getInstance().trackingId = gaId;
	}

	/**
	 * The payment methods check-in allows, as a JSON array.
	 */
	public String getPaymentMethods() {
		return paymentMethods;
	}

	public void setPaymentMethods(String paymentMethods) {
		this.paymentMethods = paymentMethods;
	}

	public List<PaymentOption> getPaymentOptions() {
		return paymentOptions;
	}

	/**
	 * paymentConfig: [{"method", "country", "amounts": [{"amount", "price"}]}]; what does not parse is
	 * left out.
	 */
	public void setPaymentConfig(String paymentConfig) {
		// The old options are dropped first, so a bad string leaves only what parsed before the
		// failure.
		paymentOptions = new ArrayList<PaymentOption>();
		try {
			JSONArray options = new JSONArray(paymentConfig);
			// Example: in [valid, no method, valid] the first is kept, getString throws on the
			// second and the loop ends, so the third is never read.
			for (int i = 0; i < options.length(); i++) {
				JSONObject item = options.getJSONObject(i);
				PaymentOption option = new PaymentOption();
				option.method = item.getString("method");
				// country is optional and becomes an empty string when missing; method and amounts
				// are required.
				option.country = item.optString("country");
				JSONArray amounts = item.getJSONArray("amounts");
				for (int j = 0; j < amounts.length(); j++) {
					PaymentAmount amount = new PaymentAmount();
					// Each amount needs both keys; one without price throws and drops this option
					// and all later ones.
					amount.amount = amounts.getJSONObject(j).getInt("amount");
					amount.price = amounts.getJSONObject(j).getDouble("price");
					option.amounts.add(amount);
				}
				paymentOptions.add(option);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLanguages(String languages) {
		this.languages = languages;
	}

	/**
	 * True once an activation code was accepted on this device.
	 */
	public boolean isActivated() {
		return RalbetecPreferencesHelper.getInstance().isActivated();
	}
}
