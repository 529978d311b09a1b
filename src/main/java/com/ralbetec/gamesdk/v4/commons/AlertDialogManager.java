/*
 * Builds the SDK's dialogs from views made in code, with no layout resources. showFormDialog is
 * the common base: it stacks any views vertically in a padded layout and shows the dialog at once.
 * The other builders make fields, buttons or a list, pass them in, and then attach listeners to
 * the dialog that is already showing. Labels are looked up by LocalStore name, so an unknown name
 * appears as the raw key.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralbetec.gamesdk.v4.adapter.AccountAdapter;
import com.ralbetec.gamesdk.v4.callback.RemoveDialogCallback;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;
import com.ralbetec.gamesdk.v4.network.RemoteRequester;

import java.util.List;

/**
 * The SDK's dialogs, built in code.
 */
public final class AlertDialogManager {

	/**
	 * The listener gets BUTTON_POSITIVE or BUTTON_NEGATIVE.
	 */
	public static void showButtonsDialog(Context context, String message, DialogInterface.OnClickListener listener) {
		// The dialog is shown but not returned, so the caller can close it only through its
		// buttons or by cancelling.
		new AlertDialog.Builder(context).setMessage(message)
				.setPositiveButton(android.R.string.ok, listener)
				.setNegativeButton(android.R.string.cancel, listener).show();
	}

	/**
	 * Asks for the account's email before it is removed; an empty email is refused here.
	 */
	public static void showUpdateInfoBeforeRemove(final Context context, final RemoveDialogCallback callback, final LocalStore strings) {
		// A single-line text field with the email variation, built through newField.
		final EditText email = newField(context, strings.getString("com_ralbetec_email"), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		Button update = newButton(context, strings.getString("com_ralbetec_update_and_remove"));
		Button remove = newButton(context, strings.getString("com_ralbetec_remove"));
		// The dialog is already visible when the listeners below are attached, and both listeners
		// pass it on so the callback decides when to dismiss it.
		final Dialog dialog = showFormDialog(context, strings.getString("com_ralbetec_update_info_before_remove"), email, update, remove);
		update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimming makes input of only spaces count as empty, and the trimmed value is
				// what the callback receives.
				String value = email.getText().toString().trim();
				if (TextUtils.isEmpty(value)) {
					Toast.makeText(context, strings.getString("com_ralbetec_empty_field"), Toast.LENGTH_SHORT).show();
					return;
				}
				callback.onUpdateAndRemoveClick(value, dialog);
			}
		});
		remove.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Removing without an email skips the empty check entirely.
				callback.onRemoveClick(dialog);
			}
		});
	}

	/**
	 * Lists the accounts through AccountAdapter, which also gets the requester. The shown dialog
	 * is returned so the caller can dismiss it after a pick. Its title is read through
	 * RalbetecGameSDK.getInstance().getLocalStore().
	 */
	public static Dialog showUserSelectionDialog(Context context, boolean cancelable, List<RalbetecUserLoginResult> users,
			RemoteRequester requester, AdapterView.OnItemClickListener listener) {
		ListView list = new ListView(context);
		list.setAdapter(new AccountAdapter(context, users, requester));
		list.setOnItemClickListener(listener);
		Dialog dialog = showFormDialog(context, RalbetecGameSDK.getInstance().getLocalStore().getString("com_ralbetec_choose_account"), list);
		// With cancelable false, back presses and outside touches do not close the dialog, so it
		// closes only when the listener dismisses it.
		dialog.setCancelable(cancelable);
		return dialog;
	}

	/**
	 * Shows a dialog with the title and the views one under another.
	 */
	public static Dialog showFormDialog(Context context, String title, View... views) {
		Dialog dialog = new Dialog(context);
		dialog.setTitle(title);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		// 16 dp is scaled by screen density; at density 2.0 that is 32 px on every side.
		int padding = SdkUtils.dpToPx(context, 16);
		layout.setPadding(padding, padding, padding, padding);
		for (View view : views) {
			// Each view fills the width and wraps its own height, in the order passed.
			layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		dialog.setContentView(layout);
		// The dialog is shown before it is returned, so callers always get a visible dialog.
		dialog.show();
		return dialog;
	}

	public static EditText newField(Context context, String hint, int variation) {
		EditText field = new EditText(context);
		field.setHint(hint);
		field.setSingleLine(true);
		// The class bits are OR-ed with the variation; a variation of 0 gives plain text.
		field.setInputType(InputType.TYPE_CLASS_TEXT | variation);
		return field;
	}

	public static Button newButton(Context context, String text) {
		Button button = new Button(context);
		button.setText(text);
		return button;
	}

	public static TextView newText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		return view;
	}
}
