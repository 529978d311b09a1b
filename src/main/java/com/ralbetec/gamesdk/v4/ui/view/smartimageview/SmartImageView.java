/*
 * Each setImageUrl call queues an ImageRequest with a maximum width and height of 0, so the image
 * is decoded at full size in ARGB_8888. On success the bitmap replaces the shown image. The error
 * listener is null, so a failed load leaves the view unchanged. Earlier requests are not cancelled
 * by later ones.
 */
package com.ralbetec.gamesdk.v4.ui.view.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.android.volley.Response;
import com.android.volley.toolbox.ImageRequest;
import com.ralbetec.gamesdk.v4.network.RequestManager;

/**
 * An ImageView that loads its image from an address through the SDK's request queue.
 */
public class SmartImageView extends ImageView {

	public SmartImageView(Context context) {
		super(context);
	}

	/**
	 * An empty address leaves the view as it is.
	 */
	public void setImageUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		RequestManager.getRequestQueue(getContext()).add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				setImageBitmap(bitmap);
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, null));
	}
}
