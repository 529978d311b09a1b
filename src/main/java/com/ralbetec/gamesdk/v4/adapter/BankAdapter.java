/*
 * Supplies views for a list of bank choices. Each row shows the bank's icon scaled to 90 by 60 dp
 * on top of a nine-patch background. The background is decoded once in the constructor and shared
 * by all rows.
 */
package com.ralbetec.gamesdk.v4.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.ralbetec.gamesdk.v4.commons.SdkUtils;
import com.ralbetec.gamesdk.v4.ui.view.icons.BankView.BankItem;
import com.ralbetec.gamesdk.v4.ui.view.smartimageview.SmartImageView;
import com.ralbetec.gamesdk.v4.widget.BankItemView;

import java.util.ArrayList;

public final class BankAdapter extends ArrayAdapter<BankItem> {
    private Context context;
    private int padding;
    private NinePatchDrawable background;
    /**
     * This is the same list object given to super, so items.get(position) and the adapter's own
     * item at that position refer to the same entry.
     */
    private ArrayList<BankItem> items;

    public BankAdapter(Context context, ArrayList<BankItem> items) {
        super(context, 0, items);
        this.items = items;
        this.context = context;
        padding = SdkUtils.dpToPx(context, 2);
        // The embedded image must carry nine-patch chunk data; the drawable stretches according to
        // that chunk, and the empty Rect gives it no extra padding.
        Bitmap decodeByteArray = SdkUtils.decodeBase64Bitmap("iVBORw0KGgoAAAANSUhEUgAAAFwAAABECAYAAAAMalKuAAAAVG5wVGMAAgIJAAAAAAAAAAAAAAAMAAAADwAAAAsAAAANAAAAAAAAAAwAAABNAAAACwAAADcAAAABAAAAAQAAAAEAAAABAAAAAQAAAAEAAAABAAAAAQAAAAEOARBeAAACAElEQVR42u2cS2rDMABER7IJXZUmodBue6RepGdob9CL9B7JIbptIb/SVWL86SI2JMaKP3LiUN5AiLAVyRqeR+BYkhBCqDcZxzF74jyqV5Z/pwflSkOD1Wr1PB6P340xj/jm4XiWfW02m5fpdPohKaky3Ei6ieP4MwiCByzzV5Ik32EYPknaFqQfGh5Iuk3TdI1V/claO5H0W1BuS+dDLOpdR57aUqSYPH+UZVmRRadySm3qD5CjOud4GtY3h0kSuhopN1jXadP6Q5l+rvG0rW+54wfMl2uj819OolgA4RCOMJxIQRAO4QjCIRzC0fkJN8YclZtSX9R1/b583tW3q7+h2+8y/lrDyxXbRETV0zKfp2/X1n6X8RMpTJpMmgjCIRxBOIQjDCdSIBxBOIQjCIdwhOFECoQjCIdwBOEQjpob7voXvOpTd0fULTpqe76u/74XRfU1/pOR4uq07oKbdNrlNYdLvjbRR/9ECpMmGY4gHMIRhEM4wnAiBcKxAMIhHF0p4b6LkvrWpa+n86KqrvJdlNS3Ln09LKq68kjJJGW73W4xGo3uscZfURQtCl9dhMfz+fwtiqIldnmbvZzNZq+S4qOcL5VvJE0k3eVlKzb8bR3l2m/yu5X0I2ktx1ao0n471FFudojZXqbHudGRHJv9Hh5jO2t/w6WK7azRhfUHIENNX2tio0sAAAAASUVORK5CYII=");
        background = new NinePatchDrawable(context.getResources(), decodeByteArray,
                decodeByteArray.getNinePatchChunk(), new Rect(),
                null);
    }

    /**
     * Holds the icon view so recycled rows skip the id lookup.
     */
    static final class ViewHolder {
        SmartImageView imageView;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            view = new BankItemView(context, padding);
            holder = new ViewHolder();
            holder.imageView = (SmartImageView) view.findViewById(233);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The one drawable instance is set as the background of every row on every bind.
        holder.imageView.setBackgroundDrawable(background);
        // The icon is rescaled and wrapped in a new BitmapDrawable on every bind, with both target
        // sizes converted from dp to pixels first.
        holder.imageView
                .setImageDrawable(new BitmapDrawable(
                        context.getResources(), SdkUtils
                                .getScaledBitmap(items.get(position).icon, SdkUtils
                                        .dpToPx(context, 90),
                                        SdkUtils.dpToPx(context, 60))));
        return view;
    }
}
