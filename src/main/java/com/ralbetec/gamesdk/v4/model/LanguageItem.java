/*
 * A mutable holder filled through setters. Only lang and trans can be read back, through getName
 * and getUrl. Flag and nation are stored but no method here returns them.
 */
package com.ralbetec.gamesdk.v4.model;

/**
 * One language the server offers: its code names the string store, and trans is the address of
 * its string list.
 */
public class LanguageItem {
	private String flag;
	private String lang;
	private String nation;
	private String trans;

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public void setLang(String lang) {
		this.lang = lang;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setTrans(String trans) {
		this.trans = trans;
	}

	public String getName() {
		return lang;
	}

	public String getUrl() {
		return trans;
	}
}
