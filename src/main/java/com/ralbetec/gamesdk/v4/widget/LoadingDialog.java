/*
 * A ProgressDialog that cannot be cancelled. A null owner skips setOwnerActivity, and setMessage
 * takes only a String, which it passes on to ProgressDialog's CharSequence version.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner with a message; it belongs to the owner activity when one is given.
 */
public final class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Activity owner, Context context) {
		super(context);
		setCancelable(false);
		if (owner != null) {
			setOwnerActivity(owner);
		}
	}

	public void setMessage(String message) {
		super.setMessage(message);
	}
}
