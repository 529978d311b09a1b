/*
 * Builds all items in the constructor. For each option it makes a 90 by 60 pixel bitmap, fills it
 * with a colour, draws the bank name centred on it, and then hands the list to BankAdapter in a
 * two-column grid.
 */
package com.ralbetec.gamesdk.v4.ui.view.icons;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.GridView;

import com.ralbetec.gamesdk.v4.adapter.BankAdapter;
import com.ralbetec.gamesdk.v4.model.BankPaymentResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The banks of a bank payment, one logo each through BankAdapter. No logos are shipped: each bank
 * shows a plain placeholder, one solid colour per bank with the bank's name written on it.
 */
public final class BankView extends GridView {
	/**
	 * Colours are picked by position and repeat: with six entries, the seventh bank (i = 6) gets
	 * the first colour again.
	 */
	private static final int[] PLACEHOLDER_COLORS = { 0xFF1565C0, 0xFF2E7D32, 0xFFC62828, 0xFF6A1B9A, 0xFFEF6C00, 0xFF00838F };

	public static class BankItem {
		public Bitmap icon;
		public BankPaymentResult.BankOption bank;
	}

	public BankView(Context context, List<BankPaymentResult.BankOption> banks) {
		super(context);
		setNumColumns(2);
		ArrayList<BankItem> items = new ArrayList<BankItem>();
		Paint name = new Paint(Paint.ANTI_ALIAS_FLAG);
		name.setColor(Color.WHITE);
		// The size is in raw pixels, not scaled for screen density.
		name.setTextSize(18);
		name.setTextAlign(Paint.Align.CENTER);
		for (int i = 0; i < banks.size(); i++) {
			BankItem item = new BankItem();
			item.bank = banks.get(i);
			item.icon = Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888);
			item.icon.eraseColor(PLACEHOLDER_COLORS[i % PLACEHOLDER_COLORS.length]);
			// With Align.CENTER, x = 45 is the middle of the 90-pixel width. y = 36 is the text
			// baseline, a little below the middle of the 60-pixel height. A name wider than the
			// bitmap is cut off, and the bank field must not be null.
			new Canvas(item.icon).drawText(item.bank.bank, 45, 36, name);
			items.add(item);
		}
		setAdapter(new BankAdapter(context, items));
	}
}
