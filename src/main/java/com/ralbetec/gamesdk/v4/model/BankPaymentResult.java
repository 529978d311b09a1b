/*
 * Holds a bank payment's transaction id and its options; BankView draws each option's bank field
 * onto a placeholder.
 */
package com.ralbetec.gamesdk.v4.model;

import java.util.List;

public class BankPaymentResult {
	public String transactionId;
	public List<BankOption> options;

	public static class BankOption {
		public long amount;
		public String bank;
		public String url;
		public String currency;
	}
}
