/*
 * Shows the user's saved login accounts in a list, one row per account with its username and a
 * remove button, and runs the server-side removal flow from that button. Removal goes from a
 * confirmation dialog to removeAccount with flag 0. createRemoveListener then either drops the
 * row, shows the server message, or opens an update-info dialog. That dialog either retries
 * removal with flag 1 or first calls updateUserInfo, whose listener issues the removal again. A
 * single loadingDialog is shown before each request and dismissed by every listener, whether the
 * request succeeds or fails.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.callback.RemoveDialogCallback;
import com.ralbetec.gamesdk.v4.commons.AlertDialogManager;
import com.ralbetec.gamesdk.v4.commons.LocalStore;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.network.RemoteRequester;
import com.ralbetec.gamesdk.v4.widget.AccountItemView;
import com.ralbetec.gamesdk.v4.widget.LoadingDialog;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountAdapter extends ArrayAdapter<RalbetecUserLoginResult> {

	Context context;
	/**
	 * One loading dialog shared by every row and every request; each response or error listener
	 * dismisses it only if it is showing, so a late second callback is harmless.
	 */
	LoadingDialog loadingDialog;
	LocalStore strings;
	private int padding;
	RemoteRequester requester;

	public AccountAdapter(Context context, List<RalbetecUserLoginResult> accounts, RemoteRequester requester) {
		super(context, 0, accounts);
		this.requester = requester;
		this.context = context;

		loadingDialog = new LoadingDialog(RalbetecGameSDK.dialogOwner, context);
		strings = RalbetecGameSDK.getInstance().getLocalStore();
		loadingDialog.setMessage(strings.getString("com_ralbetec_loading"));

		// Computed once here so every row view created in getView gets the same padding.
		padding = SdkUtils.dpToPx(context, 8);
	}

	/**
	 * Caches the two child views of a row so recycled rows skip findViewById on every bind.
	 */
	private static final class ViewHolder {
		TextView usernameView;
		ImageView removeView;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = convertView;
		// A row is built only when there is no recycled view; any view that reaches the else
		// branch was built here, so its tag is always a ViewHolder.
		if (view == null) {
			view = new AccountItemView(padding, context);
			holder = new ViewHolder();
			holder.usernameView = (TextView) view.findViewById(218);
			holder.removeView = (ImageView) view.findViewById(219);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The listener is replaced on every bind and captures this row's account, so a recycled
		// row never acts on the item it showed before.
		final RalbetecUserLoginResult account = getItem(position);
		holder.usernameView.setText(account.username);
		holder.removeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View v) {
				// getCount is read at click time, so removal is refused whenever exactly one
				// account is left; nothing is sent to the server in that case.
				if (getCount() == 1) {
					Toast.makeText(context, strings.getString("com_ralbetec_cannot_remove_remain_account"), Toast.LENGTH_SHORT).show();
					return;
				}

				AlertDialogManager.showButtonsDialog(context, strings.getString("com_ralbetec_confirm_remove_account"), new DialogInterface.OnClickListener() {
					@Override
					public final void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case DialogInterface.BUTTON_NEGATIVE:
							dialog.dismiss();
							break;

						case DialogInterface.BUTTON_POSITIVE:
							loadingDialog.show();
							// The first attempt passes flag 0 and a null dialog because no
							// update-info dialog exists yet.
							requester.removeAccount(account.accessToken, 0
									, createRemoveListener(account, null)
									, createErrorListener());
							break;

						default:
							break;
						}
					}
				});

			}
		});

		return view;
	}
	
	 /**
	  * Builds the handler for a removal response; dialog is the update-info dialog to close
	  * afterwards, or null on the first attempt.
	  */
	 private Response.Listener<JSONObject> createRemoveListener(final RalbetecUserLoginResult account, final Dialog dialog) {
		 return new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(final JSONObject response) {
					System.err.println(response.toString());
					if (loadingDialog != null && loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}

					// Example: {"status":true,"error_code":0} removes the row,
					// {"status":false,"error_code":2} opens the update dialog, and any other pair
					// toasts the "message" field. A missing "status" or "error_code" throws and
					// ends in the catch with nothing shown.
					boolean status = false;
					int error_code = -1;
					try {
						status = response.getBoolean("status");
						error_code = response.getInt("error_code");
						if (status && error_code == 0) {
							Toast.makeText(context, strings.getString("com_ralbetec_remove_success"), Toast.LENGTH_SHORT).show();
							AccountAdapter.this.remove(account);
							AccountAdapter.this.notifyDataSetChanged();
						} else if (error_code == 2) { // user has not updated his/her information yet, request update
							AlertDialogManager.showUpdateInfoBeforeRemove(context, new RemoveDialogCallback() {
								
								@Override
								public final void onUpdateAndRemoveClick(String userDataValidated, final Dialog dialog) {
									if (loadingDialog != null && !loadingDialog.isShowing()) {
										loadingDialog.show();
									}
									
									// Updates the profile first; createUpdateRemoveListener then
									// sends the removal itself once the update succeeds.
									requester.updateUserInfo("update_info_tag", null
											, account.accessToken, userDataValidated
											, createUpdateRemoveListener(dialog, account)
											, createRetryErrorListener());
								}

								@Override
								public final void onRemoveClick(final Dialog dialog) {
									if (loadingDialog != null && !loadingDialog.isShowing()) {
										loadingDialog.show();
									}
									
									// The retry without an update passes flag 1 and hands over the
									// dialog so that the response closes it.
									requester.removeAccount(account.accessToken, 1
											, createRemoveListener(account, dialog)
											, createErrorListener());
								}
							}, strings);
						} else {
							Toast.makeText(context, response.getString("message"), Toast.LENGTH_SHORT).show();
						}

						// Reached for all three outcomes once parsing succeeds; a JSONException
						// skips it and leaves the dialog open.
						if (dialog != null) {
							dialog.dismiss();
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			  };
	}

	/**
	 * On status true it starts a removal with flag 0 whose listener also receives the same dialog,
	 * then closes the dialog at once. The server message is toasted whether the status is true or
	 * false.
	 */
	private Response.Listener<JSONObject> createUpdateRemoveListener(final Dialog commonDialog, final RalbetecUserLoginResult account) {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				System.err.println(response.toString());
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}

				boolean status = false;
				try {
					status = response.getBoolean("status");
					
					if (status) {
						requester.removeAccount(account.accessToken, 0
								, createRemoveListener(account, commonDialog)
								, createErrorListener());
						commonDialog.dismiss();
					} 
					// If "message" is missing, the JSONException comes after any removal request
					// has already been sent.
					String message = response.getString("message");
					Toast.makeText(context, message, Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		};
	}

	/**
	 * Toasts the raw response body as text only when the error carries a non-empty body; errors
	 * with no network response, such as a timeout, just close the loading dialog.
	 */
	private Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public final void onErrorResponse(VolleyError error) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (error != null && error.networkResponse != null
						&& error.networkResponse.data != null && error.networkResponse.data.length > 0) {
					error.printStackTrace();
					Toast.makeText(context, new String(error.networkResponse.data), Toast.LENGTH_LONG).show();
				}
			}
		};
	}
	
	/**
	 * Behaves the same as createErrorListener; it is the error path for the updateUserInfo
	 * request.
	 */
	private Response.ErrorListener createRetryErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public final void onErrorResponse(VolleyError error) {
				if (loadingDialog != null && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if (error != null && error.networkResponse != null
						&& error.networkResponse.data != null && error.networkResponse.data.length > 0) {
					error.printStackTrace();
					Toast.makeText(context, new String(error.networkResponse.data), Toast.LENGTH_LONG).show();
				}
			}
		};
	}
}
