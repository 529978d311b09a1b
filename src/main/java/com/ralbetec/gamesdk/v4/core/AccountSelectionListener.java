/*
 * Handles a tap in the account list shown when the device check finds several accounts. The chosen
 * account becomes the stored session, is written to session.sdk and announced by broadcast, and
 * then the list dialog closes. The listener reaches the SDK through the
 * CheckDeviceResponseListener that created it.
 */
package com.ralbetec.gamesdk.v4.core;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.ralbetec.gamesdk.v4.commons.ResponseParser;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

final class AccountSelectionListener implements AdapterView.OnItemClickListener {
	final CheckDeviceResponseListener outer;

	AccountSelectionListener(CheckDeviceResponseListener checkDeviceListener) {
		outer = checkDeviceListener;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list's items are login results, so the item at the tapped position is cast directly.
		RalbetecUserLoginResult finalUser = (RalbetecUserLoginResult)parent.getItemAtPosition(position);
		outer.sdk.sessionManager.saveUser(finalUser);
		SdkUtils.saveSession(ResponseParser.serializeLoginResult(finalUser), outer.sdk.context.getPackageName(), "session.sdk");
		Intent intent = new Intent("com.ralbetec.gamesdk.login.success");
		Bundle bundle = new Bundle();
		// Unlike the single-account path, this broadcast also carries the package name under pkgn.
		bundle.putString("pkgn", outer.sdk.context.getPackageName());
		bundle.putParcelable("com.ralbetec.gamesdk.user", finalUser);
		intent.putExtras(bundle);
		outer.sdk.context.sendBroadcast(intent);
		// userSelectionDialog was set when this list was shown, so it is the dialog that holds the
		// list.
		outer.sdk.userSelectionDialog.dismiss();
	}
}
