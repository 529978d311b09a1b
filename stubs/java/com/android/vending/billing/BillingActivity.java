// Stand-in for Google Play's purchase screen (a billing service, not rebuilt), written from this
// project's callers only: every purchase is answered unpaid, as a cancelled one, unless a test has
// called answerPaid(true). Not Google's code.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public class BillingActivity extends Activity
{
	public static final int RESULT_USER_CANCELED = 1;
	private static boolean paid;

	/**
	 * For tests only: whether the next purchases are answered paid.
	 */
	public static void answerPaid(boolean answer)
	{
		paid = answer;
	}

	public static Intent buyIntent(Context context, String productId, String developerPayload)
	{
		return new Intent(context, BillingActivity.class).putExtra("productId", productId)
				.putExtra("developerPayload", developerPayload);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		if (paid)
		{
			JSONObject purchase = new JSONObject();
			try
			{
				purchase.put("orderId", "GPA." + System.currentTimeMillis());
				purchase.put("productId", getIntent().getStringExtra("productId"));
				purchase.put("purchaseState", 0);
				purchase.put("developerPayload", getIntent().getStringExtra("developerPayload"));
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			data.putExtra("RESPONSE_CODE", 0);
			data.putExtra("INAPP_PURCHASE_DATA", purchase.toString());
			// The signature is always empty here, whereas Google Play returns a signature of
			// INAPP_PURCHASE_DATA made with the app's billing key.
			data.putExtra("INAPP_DATA_SIGNATURE", "");
			setResult(RESULT_OK, data);
		}
		else
		{
			data.putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
			setResult(RESULT_CANCELED, data);
		}
		finish();
	}
}
