/*
 * A value object built once through the constructor, with getters for every field but currency,
 * which is a public field read and changed directly.
 */
package com.ralbetec.gamesdk.v4.model;

/**
 * One row of the payment list: a method's price (amount) for a package's value.
 */
public class BankAmount {
	private String type;
	private double amount;
	private double value;
	private String icon;
	private String iconType;
	private String description;
	private String destination;
	public String currency;

	/**
	 * Arguments go in field order; amount and value are both doubles, so swapping them compiles
	 * without any error.
	 */
	public BankAmount(String type, double amount, double value, String icon, String iconType,
			String description, String destination, String currency) {
		this.type = type;
		this.amount = amount;
		this.value = value;
		this.icon = icon;
		this.iconType = iconType;
		this.description = description;
		this.destination = destination;
		this.currency = currency;
	}

	public String getType() {
		return type;
	}

	public double getAmount() {
		return amount;
	}

	public double getValue() {
		return value;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconType() {
		return iconType;
	}

	public String getDescription() {
		return description;
	}

	public String getDestination() {
		return destination;
	}
}
