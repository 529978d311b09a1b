/*
 * Holds one transaction id, which toString prints inside TransactionResult[...].
 */
package com.ralbetec.gamesdk.model;

public class TransactionResult {
	public String transactionId;

	@Override
	public String toString() {
		return "TransactionResult[" + transactionId + "]";
	}
}
