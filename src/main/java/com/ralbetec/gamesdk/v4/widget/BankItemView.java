/*
 * A FrameLayout with the same padding on all four sides, holding one SmartImageView; callers find
 * it by id and call setImageUrl to load the logo.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.widget.FrameLayout;

import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;

/**
 * One bank cell: the bank's logo (id 233).
 */
public final class BankItemView extends FrameLayout {

	public BankItemView(Context context, int padding) {
		super(context);
		setPadding(padding, padding, padding, padding);
		SmartImageView logo = new SmartImageView(context);
		logo.setId(233);
		addView(logo, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
