/*
 * onCreate registers purchaseReceiver and onCreateView builds one list row per package and method;
 * a tap runs pay, which asks the server for an SMS or bank transaction, starts a Google Play
 * purchase, or opens the payment page. pendingTransaction links the steps: it is set once a
 * transaction exists, checked by onResume when the user returns and by purchaseReceiver after
 * confirmation, and cleared once checkTransaction sees it paid. Every Volley failure goes to
 * errorListener, and onDestroy unregisters the receiver and tells the listener the view has
 * closed.
 */
package com.ralbetec.gamesdk.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.vending.billing.BillingActivity;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ralbetec.gamesdk.commons.Constants;
import com.ralbetec.gamesdk.v4.adapter.PaymentAdapter;
import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.ResponseParser;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.BankAmount;
import com.ralbetec.gamesdk.v4.model.BankPaymentResult;
import com.ralbetec.gamesdk.v4.model.PaymentPackage;
import com.ralbetec.gamesdk.v4.model.RalbetecPaymentResult;
import com.ralbetec.gamesdk.v4.model.SMSPaymentResult;
import com.ralbetec.gamesdk.v4.ui.view.icons.BankView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * The payment view: one row per package and payment method of the config. A row opens a
 * transaction (sms, bank, gp) or the payment page (paypal); the transaction is checked when the user
 * comes back, and only a paid one reaches onPaymentSuccess.
 */
public class PaymentFragment extends Fragment {
	private RalbetecGameSDK sdk;
	/**
	 * rowPackages and rowMethods run parallel to the adapter's rows, so one list position indexes
	 * both.
	 */
	private final List<PaymentPackage> rowPackages = new ArrayList<PaymentPackage>();
	private final List<PaymentPackage.PackageMethod> rowMethods = new ArrayList<PaymentPackage.PackageMethod>();
	/**
	 * Set by pay and read by the later purchase confirmation and checkTransaction, so both refer
	 * to the row tapped last.
	 */
	private String selectedPackage;
	private String selectedState;
	/**
	 * The transaction awaiting a check; null means onResume has nothing to check.
	 */
	private String pendingTransaction;

	/**
	 * PaymentActivity forwards the Google Play result here; only a paid purchase is confirmed.
	 */
	private final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			int code = intent.getIntExtra("RESPONSE_CODE", BillingActivity.RESULT_USER_CANCELED);
			// Anything but 0 counts as unpaid; a broadcast without RESPONSE_CODE is read as
			// BillingActivity.RESULT_USER_CANCELED.
			if (code != 0) {
				sdk.loginListener.onPaymentError("Google Play purchase not paid: " + code);
				return;
			}
			// The purchase data and signature go to the server with the state chosen in pay; the
			// returned transaction_id is checked at once rather than on the next resume.
			sdk.requestHelper.confirmPayment(token(), selectedState, intent.getStringExtra("INAPP_PURCHASE_DATA"),
					intent.getStringExtra("INAPP_DATA_SIGNATURE"), new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							JSONObject data = response.optJSONObject("data");
							if (!response.optBoolean("status") || data == null) {
								sdk.loginListener.onPaymentError(response.optString("message"));
								return;
							}
							pendingTransaction = data.optString("transaction_id");
							checkTransaction();
						}
					}, errorListener);
		}
	};

	/**
	 * Shared by every request here, so any network failure ends as onPaymentError with the Volley
	 * error text.
	 */
	private final Response.ErrorListener errorListener = new Response.ErrorListener() {
		@Override
		public void onErrorResponse(VolleyError error) {
			sdk.loginListener.onPaymentError("payment request failed: " + error);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = RalbetecGameSDK.getInstance();
		// Registered on the activity here and unregistered in onDestroy, tying purchase results to
		// the fragment's lifetime.
		getActivity().registerReceiver(purchaseReceiver, new IntentFilter(Constants.ACTION_GP_PURCHASE));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		List<BankAmount> rows = new ArrayList<BankAmount>();
		for (PaymentPackage pack : sdk.config.getPackages()) {
			// Rows are added in the same nested order as the two lists, which keeps their indices
			// aligned.
			for (PaymentPackage.PackageMethod method : pack.paymentMethods) {
				rows.add(new BankAmount(method.type, method.amount, pack.packageAmount, pack.currencyData,
						pack.currencyType, pack.packageId, method.group, method.currency));
				rowPackages.add(pack);
				rowMethods.add(method);
			}
		}
		ListView list = new ListView(getActivity());
		list.setAdapter(new PaymentAdapter(getActivity(), rows, sdk.getLocalStore(), false));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				pay(rowPackages.get(position), rowMethods.get(position));
			}
		});
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Coming back from the SMS composer, a bank page or another app triggers the check.
		if (pendingTransaction != null) {
			checkTransaction();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(purchaseReceiver);
		// The listener hears the view closed whether or not a payment finished.
		sdk.loginListener.onClosePaymentView();
	}

	private String token() {
		// The token is read on every request, so each request carries the current user's token.
		return sdk.getUserInfo().accessToken;
	}

	private void pay(PaymentPackage pack, final PaymentPackage.PackageMethod method) {
		// onPackageSelected runs before getPaymentState, and the state returned travels with every
		// request of this purchase.
		sdk.loginListener.onPackageSelected(pack.packageId);
		selectedPackage = pack.packageId;
		selectedState = sdk.loginListener.getPaymentState(pack.packageId);
		if (TextUtils.equals(method.type, "sms")) {
			sdk.requestHelper.requestPayment(Constants.SMS_PAYMENT_ENDPOINT, token(), pack.packageId, selectedState,
					method.amount, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							// The row's amount, cast to int, picks the SMS option in sendSms.
							sendSms(response, (int) method.amount);
						}
					}, errorListener);
		} else if (TextUtils.equals(method.type, "bank")) {
			sdk.requestHelper.requestPayment(Constants.BANK_PAYMENT_ENDPOINT, token(), pack.packageId, selectedState,
					method.amount, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							showBanks(response);
						}
					}, errorListener);
		} else if (TextUtils.equals(method.type, "gp")) {
			// Started from the activity rather than the fragment, with request code 1001; the
			// result comes back through purchaseReceiver.
			getActivity().startActivityForResult(BillingActivity.buyIntent(getActivity(), method.productId, selectedState), 1001);
		} else if (TextUtils.equals(method.type, "paypal")) {
			// A page payment leaves nothing for onResume to check, so any earlier pending
			// transaction is dropped.
			pendingTransaction = null;
			// The state and token are URL-encoded so characters such as & or = cannot break the
			// query.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sdk.config.getPaymentUrl() + "?state="
					+ Uri.encode(selectedState) + "&access_token=" + Uri.encode(token()))));
		}
	}

	/**
	 * Opens the SMS composer with the option of the row's amount.
	 */
	private void sendSms(JSONObject response, int amount) {
		SMSPaymentResult result = ResponseParser.parseSmsPaymentResult(sdk.config.getPaymentOptions(), response,
				sdk.config.getCountryCode());
		// A false status or a response that does not parse ends as onPaymentError with the
		// server's message.
		if (!response.optBoolean("status") || result == null) {
			sdk.loginListener.onPaymentError(response.optString("message"));
			return;
		}
		for (SMSPaymentResult.SmsOption option : result.getOptions()) {
			// The first option whose amount equals the row's wins; a row of 100 uses the option
			// with amount 100.
			if (option.getAmount() == amount) {
				// Set before the composer opens, so the resume after the user comes back checks
				// this transaction.
				pendingTransaction = result.transactionId;
				Intent sms = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + option.getSendTo()));
				sms.putExtra("sms_body", option.getSyntax());
				startActivity(sms);
				return;
			}
		}
		// No matching option leaves pendingTransaction as it was.
		sdk.loginListener.onPaymentError("no SMS option for " + amount);
	}

	/**
	 * Lists the banks; the chosen one's page opens.
	 */
	private void showBanks(JSONObject response) {
		BankPaymentResult result = ResponseParser.parseBankPaymentResult(response);
		if (!response.optBoolean("status") || result == null) {
			sdk.loginListener.onPaymentError(response.optString("message"));
			return;
		}
		// Set before the bank list shows, so returning from a bank page checks it; closing the
		// dialog without a choice still leaves it pending.
		pendingTransaction = result.transactionId;
		BankView banks = new BankView(getActivity(), result.options);
		final Dialog dialog = AlertDialogManager.showFormDialog(getActivity(),
				sdk.getLocalStore().getString("com_ralbetec_choose_bank"), banks);
		banks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dialog.dismiss();
				// The item comes from the adapter by position, and its bank's url opens in a
				// viewing app.
				BankView.BankItem item = (BankView.BankItem) parent.getItemAtPosition(position);
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.bank.url)));
			}
		});
	}

	/**
	 * Paid: onPaymentSuccess, and the transaction is sent on. Unpaid: onPaymentError, and the next
	 * return checks again.
	 */
	private void checkTransaction() {
		sdk.requestHelper.checkTransaction(token(), pendingTransaction, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// An unpaid or failed check keeps pendingTransaction, so the next onResume checks
				// again.
				if (!response.optBoolean("status")) {
					sdk.loginListener.onPaymentError(response.optString("message"));
					return;
				}
				RalbetecPaymentResult result = ResponseParser.parsePaymentResult(response);
				// Cleared before the success callbacks so a resume that follows does not report
				// the same payment twice.
				pendingTransaction = null;
				sdk.loginListener.onPaymentSuccess(result, selectedPackage);
				sdk.requestHelper.sendTransaction(result);
			}
		}, errorListener);
	}
}
