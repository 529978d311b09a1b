/*
 * Hosts PaymentFragment in a window sized by orientation and device type, and relays in-app
 * purchase results. onCreate sizes the window and then adds the fragment, with the launching
 * intent's extras as its arguments. onConfigurationChanged repeats the sizing with the new screen
 * width. Results for request code 1001 are rebroadcast to this app's own package.
 */
package com.ralbetec.gamesdk;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;

import com.ralbetec.gamesdk.commons.Util;
import com.ralbetec.gamesdk.fragment.PaymentFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

/**
 * This class create a payment activity view.
 * 
 */
public class PaymentActivity extends FragmentActivity {

	private int screenWidth;
	private DisplayMetrics displaymetrics;
	/**
	 * Detected once in onCreate and reused unchanged when the configuration changes.
	 */
	private String deviceType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get device width in px format
		displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		screenWidth = displaymetrics.widthPixels;

		// check device type
		deviceType = Util.detectDeviceType(this);

		setContentView(R.layout.com_ralbetec_activity_payment);
		
		// Portrait: phone full width, tablet10 half, other two thirds. Landscape: phone two
		// thirds, tablet10 one third, other half. A landscape phone 1920 px wide gets 1280 px, and
		// the height always wraps content.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (TextUtils.equals(deviceType, "phone")) {
				getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (TextUtils.equals(deviceType, "tablet10")) {
				getWindow().setLayout(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				getWindow().setLayout(screenWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

		} else {

			if (TextUtils.equals(deviceType, "phone")) {
				getWindow().setLayout(screenWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (TextUtils.equals(deviceType, "tablet10")) {
				getWindow().setLayout(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				getWindow().setLayout(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}
		
		Bundle mBundle = getIntent().getExtras();
		Fragment fragment = new PaymentFragment();
		fragment.setArguments(mBundle);
		
		// On recreation the fragment manager restores the earlier fragment, so the fragment built
		// above is left unused instead of stacking a second copy.
		if (savedInstanceState == null) {
			
			// Add the fragment on initial activity setup
			getSupportFragmentManager().beginTransaction()
					.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
					.add(R.id.fragment_container, fragment).commit();
		}

	}
	

	@Override
	protected void onResume() {
		super.onResume();

		Util.activeFacebookAds(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is read again because rotation swaps it; the table below must stay in step with
		// the one in onCreate.
		screenWidth = dm.widthPixels;

		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {

			if (TextUtils.equals(deviceType, "phone")) {
				getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (TextUtils.equals(deviceType, "tablet10")) {
				getWindow().setLayout(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				getWindow().setLayout(screenWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
			}

		} else {

			if (TextUtils.equals(deviceType, "phone")) {
				getWindow().setLayout(screenWidth * 2 / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else if (TextUtils.equals(deviceType, "tablet10")) {
				getWindow().setLayout(screenWidth / 3, ViewGroup.LayoutParams.WRAP_CONTENT);
			} else {
				getWindow().setLayout(screenWidth / 2, ViewGroup.LayoutParams.WRAP_CONTENT);
			}
		}

	}

	@Override
	protected void onActivityResult(int reqCode, int respCode, Intent data) {
		super.onActivityResult(reqCode, respCode, data);

		// forward the in-app purchase result as a broadcast
		if (reqCode == 1001) {
			data.setAction("com.ralbetec.gamesdk.gp");
			data.setPackage(getPackageName());

			Bundle b = new Bundle();
			b.putInt("REQ_CODE", reqCode);
			data.putExtras(b);
			sendBroadcast(data);
		}

	}

}
