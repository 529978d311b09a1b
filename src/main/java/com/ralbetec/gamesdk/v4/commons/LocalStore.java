/*
 * Serves one language's strings by resource name. open creates the database helper for storeName,
 * insertItems loads parsed entries into it, getString reads them back and close releases it. Call
 * open first, because helper stays null until then.
 */
package com.ralbetec.gamesdk.v4.commons;

import android.content.Context;

import com.ralbetec.gamesdk.R;
import com.ralbetec.gamesdk.commons.RalbetecDatabaseHelper;
import com.ralbetec.gamesdk.model.StringRes;
import com.ralbetec.gamesdk.v4.model.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The strings of one language (storeName is its code), read by R.string name; a string that no
 * downloaded list holds comes from the bundled resources.
 */
public final class LocalStore {
	private final Context context;
	private final String storeName;
	private RalbetecDatabaseHelper helper;

	public LocalStore(Context context, String storeName) {
		this.context = context;
		this.storeName = storeName;
	}

	public void open() {
		helper = new RalbetecDatabaseHelper(context, storeName);
	}

	public void insertItems(List<ListItem> items) throws IllegalArgumentException, IllegalAccessException {
		// Copying into a list typed as StringRes compiles only because ListItem is a StringRes.
		helper.insert(context, new ArrayList<StringRes>(items));
	}

	public void close() {
		helper.close();
	}

	/**
	 * A name that R.string does not hold comes back as it is.
	 */
	public String getString(String name) {
		try {
			// Reflection maps the name to its R.string id, and the helper looks up that id in this
			// store.
			return helper.getString(context, R.string.class.getField(name).getInt(null));
		} catch (NoSuchFieldException e) {
			return name;
		} catch (IllegalAccessException e) {
			return name;
		}
	}
}
