/*
 * An immutable name and value pair that implements StringRes, so each downloaded string can be
 * passed to code that expects that interface.
 */
package com.ralbetec.gamesdk.v4.model;

import com.ralbetec.gamesdk.model.StringRes;

/**
 * One string of a downloaded list.
 */
public class ListItem implements StringRes {
	private final String name;
	private final String value;

	public ListItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getValue() {
		return value;
	}
}
