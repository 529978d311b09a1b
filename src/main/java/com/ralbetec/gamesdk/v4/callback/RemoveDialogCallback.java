/*
 * Receives the two choices of the pre-removal dialog, each with the dialog to close.
 */
package com.ralbetec.gamesdk.v4.callback;

import android.app.Dialog;

public interface RemoveDialogCallback {
	void onUpdateAndRemoveClick(String userData, Dialog dialog);

	void onRemoveClick(Dialog dialog);
}
