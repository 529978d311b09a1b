/*
 * Public fields of one payment; RemoteRequester.sendTransaction posts all of them except time,
 * target and status.
 */
package com.ralbetec.gamesdk.v4.model;

public class RalbetecPaymentResult {
	public String time;
	public String type;
	public String transactionId;
	public float amount;
	public String currency;
	public String state;
	public String target;
	public boolean status;
}
