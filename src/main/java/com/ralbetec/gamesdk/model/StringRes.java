/*
 * Declares the name and value accessors through which string entries reach the store.
 */
package com.ralbetec.gamesdk.model;

/**
 * A named string that RalbetecDatabaseHelper stores under the R.string id of the same name.
 */
public interface StringRes {
	String getName();

	String getValue();
}
