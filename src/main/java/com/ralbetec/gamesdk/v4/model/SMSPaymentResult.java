/*
 * Answer to an SMS payment request: a transaction id, an error code and message, and the options.
 * Each option gives an amount and the number and syntax of the text message to send. Price and
 * paymentMethod have setters only, so nothing here reads them back.
 */
package com.ralbetec.gamesdk.v4.model;

import java.util.List;

public class SMSPaymentResult {
	private List<SmsOption> options;
	public String transactionId;
	public int errorCode;
	public String errorMessage;

	public List<SmsOption> getOptions() {
		return options;
	}

	public void setOptions(List<SmsOption> options) {
		this.options = options;
	}

	/**
	 * A static nested class, so it can be created without a SMSPaymentResult instance.
	 */
	public static class SmsOption {
		private int amount;
		private String sendTo;
		private String syntax;
		/**
		 * A boxed Double, so it stays null until it is set; the int amount defaults to 0 instead.
		 */
		private Double price;
		private String paymentMethod;
		public String currency;

		public int getAmount() {
			return amount;
		}

		public void setAmount(int amount) {
			this.amount = amount;
		}

		public String getSendTo() {
			return sendTo;
		}

		public void setSendTo(String sendTo) {
			this.sendTo = sendTo;
		}

		public String getSyntax() {
			return syntax;
		}

		public void setSyntax(String syntax) {
			this.syntax = syntax;
		}

		public void setPrice(Double price) {
			this.price = price;
		}

		public void setPaymentMethod(String paymentMethod) {
			this.paymentMethod = paymentMethod;
		}
	}
}
