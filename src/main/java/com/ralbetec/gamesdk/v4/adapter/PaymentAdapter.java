/*
 * Supplies views for a list of payment options. Each row gets a title whose wording depends on the
 * item's type, a right-side marker that is either coloured text or an image loaded from the icon
 * string, and an amount column showing the item's value. All text templates come from the
 * LocalStore passed in, and the row background comes from the SDK's image resource table.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.commons.LocalStore;
import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.core.RalbetecGameSDK;
import com.ralbetec.gamesdk.v4.model.BankAmount;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;
import com.ralbetec.gamesdk.v4.widget.GoogleItemView;

import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.List;

public final class PaymentAdapter extends ArrayAdapter<BankAmount> {
    private Context context;
    private LocalStore strings;
    private Hashtable<String, String> icons;
    /**
     * Always 0 in this code; it is passed unchanged to every row view it creates.
     */
    private int style;
    private boolean showCustomText = false;

    private static final class ViewHolder {
        TextView titleView;
        TextView amountView;
        SmartImageView iconView;
        TextView subtitleView;
    }

    private int padding;
    private DecimalFormat amountFormat;

    public PaymentAdapter(Context context, List<BankAmount> objects,
            LocalStore strings, boolean showCustomText) {
        super(context, 0, objects);
        this.context = context;
        padding = SdkUtils.dpToPx(context, 50);
        this.strings = strings;
        icons = RalbetecGameSDK.getInstance().getImageResources();
        style = 0;
        this.showCustomText = showCustomText;
        // Allows up to three fraction digits without grouping, but the value is truncated to an
        // int before formatting, so 1234.5 shows as "1234".
        amountFormat = new DecimalFormat("#.###");
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // The row background is looked up by name in the SDK's image table once per new row,
            // not on every bind.
            view = new GoogleItemView(context, padding, icons
                    .get("com_ralbetec_btn_sms_right.9.png"), style);
            holder = new ViewHolder();
            holder.titleView = (TextView) view
                    .findViewById(152);
            holder.amountView = (TextView) view
                    .findViewById(154);
            holder.iconView = (SmartImageView) view
                    .findViewById(151);
            holder.subtitleView = (TextView) view
                    .findViewById(153);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BankAmount item = getItem(position);
        // The type is compared case-sensitively with "sms", "bank", "paypal" or "gp". Any other
        // type sets no title, so a recycled row keeps its earlier text. showCustomText affects
        // only the sms and gp branches.
        if (TextUtils.equals(item.getType(), "sms")) {
        	if (showCustomText) {
        		holder.titleView.setText(item.getDescription());
        	} else {
        		// The sms template receives the destination, the amount cast to an int, and the
        		// icon string, in that order.
        		holder.titleView.setText(String.format(
        				strings.getString("com_ralbetec_send_format"),
        				item.getDestination(), (int) item.getAmount(), item.getIcon()));
        	}
        } else if (TextUtils.equals(item.getType(), "bank")) {
            holder.titleView.setText(String.format(
            		strings.getString("com_ralbetec_bank_amount_format"),
                    (int) item.getAmount(), item.getIcon()));
        } else if (TextUtils.equals(item.getType(), "paypal")) {
        	// Here the amount is passed as a raw double, so the template's first specifier must
        	// accept a floating value; a %d there would throw IllegalFormatConversionException.
        	holder.titleView.setText(String.format(
            		strings.getString("com_ralbetec_paypal_amount_format"),
                    item.getAmount(), item.getIcon()));
        } else if (TextUtils.equals(item.getType(), "gp")) {
        	if (showCustomText) {
        		holder.titleView.setText(item.getDescription());
        	} else {
        		// The amount is turned into a String first, so 4.99 is passed as "4.99", and "USD"
        		// is fixed.
        		holder.titleView.setText(String.format(
            		strings.getString("com_ralbetec_gp_amount_format"),
                    item.getAmount()+"", "USD"));
        	}
        }

        // Only an exact "STRING" icon type shows the icon as coloured text. Every other type,
        // including null, treats the icon as an image URL, and each branch toggles both views for
        // recycled rows.
        if (TextUtils.equals(getItem(position).getIconType(), "STRING")) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.GONE);
            holder.subtitleView.setText(getItem(position).getIcon());
            holder.subtitleView.setTextColor(Color.parseColor("#D0CB47"));
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            holder.iconView.setImageUrl(getItem(position)
                    .getIcon());
        }
        double txd = Double.parseDouble(String.valueOf((int) item.getValue()));
        holder.amountView.setText(amountFormat.format(txd) + "");

        return view;
    }
}
