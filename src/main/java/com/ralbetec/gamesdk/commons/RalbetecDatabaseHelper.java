/*
 * Keeps text strings for one language in a table of the shared SQLite file lang.db, with one table
 * per language code. insert matches each named entry to an R.string field by reflection and stores
 * its text under that field's resource id. getString reads a row by resource id and falls back to
 * the app's packaged resource when no row exists.
 */
package com.ralbetec.gamesdk.commons;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.ralbetec.gamesdk.R;
import com.ralbetec.gamesdk.model.StringRes;

import java.lang.reflect.Field;
import java.util.List;

public class RalbetecDatabaseHelper extends SQLiteOpenHelper {

	public static final String STRING_REF = "string_ref";
	public static final String STRING_TEXT = "string_text";
	public static final String _ID = "_id";
	static final int DB_VERSION = 1;

	private static final String DB_NAME = "lang.db";
	private String tableName;
	private String createTableString;

	private static final String TAG = "DBHelper";

	public RalbetecDatabaseHelper(Context context, String languageCode) {
		super(context, DB_NAME, null, DB_VERSION);
		// The language code goes into SQL unquoted, so "en" gives table string_en and the code
		// must form a valid identifier.
		tableName = "string_" + languageCode;
		createTableString = "create table if not exists " + tableName + " (" + _ID
				+ " integer primary key, " + STRING_REF + " text,"
				+ STRING_TEXT + " text);";
	}

	/**
	 * Uses the argument, which hides the field of the same name, and counts its rows, so an
	 * existing empty table returns false, as does a null name.
	 */
	public boolean isTableExists(String tableName) {
		SQLiteDatabase db = this.getWritableDatabase();
		boolean result = false;
		if (tableName == null || db == null || !db.isOpen())
			return false;

		Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM " + tableName, null);
		if (!cursor.moveToFirst()) {
			result = false;
		} else {
			int count = cursor.getInt(0);
			cursor.close();
			result = count > 0;
		}
		return result;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when lang.db is first created; onOpen makes the table of a later language code.
		db.execSQL(createTableString);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		// The "if not exists" clause makes running this on every open harmless once the table is
		// there.
		db.execSQL(createTableString);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs, so an upgrade leaves every table as it was.
		Log.w(TAG, "Upgrading database... [" + oldVersion + "]->["
				+ newVersion + "]");

	}

	public void insert(Context c, List<StringRes> list)
			throws IllegalArgumentException, IllegalAccessException {
		SQLiteDatabase db = getWritableDatabase();

		int size = list.size();
		Class<R.string> stringClass = R.string.class;
		Field[] fields = stringClass.getFields();
		int length = fields.length;

		// Match each entry to an R.string field by name and store it under that resource id
		for (int i = 0; i < size; ++i) {
			StringRes stringNode = list.get(i);
			for (int j = 0; j < length; ++j) {
				Field field = fields[j];
				String name = field.getName();
				// Compared ignoring case, so entry App_Name matches field app_name, and entries
				// with no matching field are skipped.
				if (!name.equalsIgnoreCase(stringNode.getName()))
					continue;
				int key = field.getInt(null);

				ContentValues initialValues = new ContentValues();
				initialValues.put(_ID, key);
				initialValues.put(STRING_TEXT, stringNode.getValue());
				initialValues.put(STRING_REF, stringNode.getName());

				// With REPLACE, a repeated name or a second insert overwrites the earlier row with
				// the same id instead of failing.
				db.insertWithOnConflict(tableName, null, initialValues,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
		}
	}

	public String getString(Context c, int id) {
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = db.query(true, tableName, new String[] { STRING_TEXT },
				_ID + " = " + id, null, null, null, null, null);
		String result = null;
		// With no stored row, fall back to the packaged resource for id, which throws
		// Resources.NotFoundException if id is not a string resource.
		if (!cursor.moveToFirst()) {
			cursor.close();
			result = c.getString(id);
		} else {
			int i = cursor.getColumnIndex(STRING_TEXT);
			result = cursor.getString(i);
			cursor.close();
		}

		return result;
	}
}
