/*
 * Plain public fields for one package: its id, price and currency data, and the list of methods by
 * which it can be bought.
 */
package com.ralbetec.gamesdk.v4.model;

import java.util.ArrayList;

/**
 * One package of the game's payment config, with the methods it can be bought by.
 */
public class PaymentPackage {
	public String packageId;
	public double packageAmount;
	public String currencyType;
	public String currencyData;
	public ArrayList<PackageMethod> paymentMethods;

	/**
	 * This is an inner class, not a static one, so creating one with new needs an enclosing
	 * PaymentPackage instance.
	 */
	public class PackageMethod {
		public double amount;
		public String group;
		public String type;
		public String currency;
		public String country;
		public String productId;
	}
}
