/*
 * Supplies views for a list of purchase amounts. Each row shows the amount with its currency and,
 * under it, an optional bonus line built from the item's value. A nine-patch background decoded
 * once in the constructor is shared by every row. Items whose icon type is URL get an image, while
 * the others provide the text suffix used for the bonus line.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.model.BankAmount;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;
import com.ralbetec.gamesdk.v4.widget.BankAmountItemView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class BankAmountAdapter extends ArrayAdapter<BankAmount> {
    private static final String BACKGROUND_BASE64 = "iVBORw0KGgoAAAANSUhEUgAAAFAAAABACAYAAACNx/A2AAAAVG5wVGMAAgIJAAAAAAAAAAAAAAAOAAAADgAAAA4AAAAOAAAAAAAAAA4AAABCAAAADgAAADIAAAABAAAAAQAAAAEAAAABAAAAAQAAAAEAAAABAAAAAQAAAAGSyfaOAAADQ0lEQVR42u2cz0/UQBTHv5227C+IihCDGyXe9CwnbyTeJMaLNxP+BE/ejBdvXjxwIPtHGENM9GC4cMbEo/Fishx2N7JgJRZw2nke6JKh7dAuC1Lo+yZNl3a2nXn7eW/mvdACLBbrAssyHBfaOavkNiJtrzIN2mq16r7vLymlesQiIiKlVM/3/aVWq1XPAsr1PG+ZTZYuz/OWAbgmFxYA6lLKH7ZtT3F0SyoMw03Xde8A8AfuLGLGrLDxzIpsU9HBc+JtiOjIgT0Z4sXKOla/bcDblYC45HOKIlypuXh47xbePJ5D1bUTdjS5sANgMgzDnt7g+ft1vPveB8YnAbcKWJfcgESA3AN2tvD07hTePrkfp/AGgC0AQRqBCa1u/AGmZ4HGNZDtwBICcUoPfw3LAhHBiow8+DxoP+z55NhGu16u+xEBgQRqE/jc7iXuH5eT1kld26IG1K8AY3VYQmQuDK2Uz9YJz5uubZ3x/Ui4ACls+7+NsOgz7/Fyq4Azdmi8UmQXQgDO2MHYM5RJIOlolzH9GJlA1ogEEh3QVzYCozEzgUwgE8gEMoFMIBPIBJaRwMNk25DMX7gULaO4kChcaG1yFxPSjEmaC9MFdmVKGcNx46EcY2YX5kmkYJNIXqSpAC49an+G/X7uGJiIEYYYWCQjnrQ/pu/zMoZjIC+kmUAmkAlkApnAshGYtQ78X8n8eRcX8hKY6cLnmcwXrbjAMZBjYPEkTNYfJrkuSnHhtIoFw4zHyZ2cGy5UtOLCqP0btj27MC+keRJhAplAFhPIBDKBTCCLCWQCL18xYbIictMXT8bj23G5ZuHaK4XrVXu0f+0gIizMjoPkPlQYGjtyVtWO82pPSgHBXzy63Uj8AJkxMK5XD5qwv2wrX5QgH//AAAAAElFTkSuQmCC";
    private Context context;
    private int padding;
    /**
     * Kept across getView calls. Rows whose icon type is URL leave it unchanged, so their bonus
     * suffix is whatever the last non-URL row set, or empty before any such row.
     */
    private String currencyText = "";
    private NinePatchDrawable background;
    private ArrayList<BankAmount> items;
    private DecimalFormat amountFormat;

    private static final class ViewHolder {
        private TextView amountView;
        private TextView currencyView;
        private RelativeLayout bonusLayout;
    }

    public BankAmountAdapter(Context context, ArrayList<BankAmount> items) {
        super(context, 0, items);
        this.items = items;
        this.context = context;
        padding = SdkUtils.dpToPx(context, 2);
        Bitmap decodeByteArray = SdkUtils.decodeBase64Bitmap(BACKGROUND_BASE64);
        // Groups thousands with no fraction digits; for example, 10000 formats as "10,000".
        amountFormat = new DecimalFormat("#,###");
        background = new NinePatchDrawable(context.getResources(), decodeByteArray,
                decodeByteArray.getNinePatchChunk(), new Rect(),
                null);
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = new BankAmountItemView(context, padding);
            holder = new ViewHolder();
            holder.amountView = (TextView) view.findViewById(234);
            holder.currencyView = (TextView) view.findViewById(235);
            holder.bonusLayout = (RelativeLayout) view.findViewById(264);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The icon type is compared ignoring case. The image view with id 241 is looked up on
        // every bind rather than kept in the holder, and a null icon leaves the image unchanged.
        if (items.get(position).getIconType().equalsIgnoreCase("URL")) {
            SmartImageView view2 = (SmartImageView) view.findViewById(241);
            if (items.get(position).getIcon() != null) {
                view2.setImageUrl(items.get(position).getIcon());
            }
        } else {
            // A null or empty icon becomes "" so the suffix never reads "null".
            currencyText = TextUtils.isEmpty(items.get(position).getIcon())?"":items.get(position).getIcon();
        }
        view.setBackgroundDrawable(background);
        // The amount is truncated to an int before formatting; for example, 12345.9 becomes 12345
        // and shows as "12,345" followed by a space and the item's currency.
        double txd = Double.parseDouble(String.valueOf((int) items.get(position).getAmount()));
        holder.amountView.setText(amountFormat.format(txd) + " " + items.get(position).currency);
        // A value that truncates to 0, such as 0.7, yields an empty string. Otherwise 1500 with
        // suffix "gold" gives "1,500 gold", which is uppercased with Locale.US so the device
        // locale cannot change letters.
        String txe = (int) items.get(position).getValue() == 0?"":amountFormat
                .format(Double.valueOf(String.valueOf((int) items.get(position).getValue()))) + " " + currencyText;
        holder.currencyView.setText(txe.toUpperCase(Locale.US));
        // Visibility is set in both branches because recycled rows keep the state from their
        // previous item.
        if(TextUtils.isEmpty(txe)) {
            holder.bonusLayout.setVisibility(View.GONE);
        } else {
            holder.bonusLayout.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
