/*
 * Builds the row in code, with no layout file. The delete icon keeps its own size at the right
 * end, and callers find both children through findViewById.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One account row: the username (id 218) and the remove icon (id 219).
 */
public final class AccountItemView extends LinearLayout {

	public AccountItemView(int padding, Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		setPadding(padding, padding, padding, padding);

		TextView username = new TextView(context);
		username.setId(218);
		// A width of 0 with weight 1 gives the username all leftover width, so a long name wraps
		// instead of pushing the icon out of the row.
		addView(username, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		ImageView remove = new ImageView(context);
		remove.setId(219);
		remove.setImageResource(android.R.drawable.ic_menu_delete);
		// Gives the icon a description, since it has no text of its own.
		remove.setContentDescription("Remove");
		addView(remove, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
