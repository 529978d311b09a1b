/*
 * A horizontal row built in code, with its children added in the order icon, subtitle, title,
 * amount. The title takes all leftover width, which pushes the amount to the right edge. Callers
 * fill the children through findViewById.
 */
package com.ralbetec.gamesdk.v4.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;

/**
 * One payment row over the given background: icon (151) or subtitle (153), title (152) and
 * amount (154).
 */
public final class GoogleItemView extends LinearLayout {

	public GoogleItemView(Context context, int padding, String base64Background, int style) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		// The padding parameter sets only the minimum height. The real padding is the fixed 8 dp
		// gap, converted to pixels for this screen.
		setMinimumHeight(padding);
		int gap = SdkUtils.dpToPx(context, 8);
		setPadding(gap, gap, gap, gap);
		// The background is decoded from Base64 through SdkUtils only when a string is given; with
		// null the default background stays.
		if (base64Background != null) {
			setBackgroundDrawable(new BitmapDrawable(context.getResources(), SdkUtils.decodeBase64Bitmap(base64Background)));
		}

		SmartImageView icon = new SmartImageView(context);
		icon.setId(151);
		addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView subtitle = new TextView(context);
		subtitle.setId(153);
		addView(subtitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		TextView title = new TextView(context);
		title.setId(152);
		// Horizontal gaps keep the title apart from its neighbours.
		title.setPadding(gap, 0, gap, 0);
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));

		TextView amount = new TextView(context);
		amount.setId(154);
		addView(amount, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}
}
