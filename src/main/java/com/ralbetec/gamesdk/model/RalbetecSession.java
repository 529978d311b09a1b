/*
 * Wraps one login result, copying its name, id and token into public fields while keeping the
 * result itself for getOnClanUser.
 */
package com.ralbetec.gamesdk.model;

import com.ralbetec.gamesdk.v4.model.RalbetecUserLoginResult;

/**
 * The signed-in user as RalbetecReceiver hands it on.
 */
public class RalbetecSession {
	public String username;
	public String userId;
	public String accessToken;
	private final RalbetecUserLoginResult user;

	/**
	 * A null user fails here; reassigning the public fields later leaves the kept result
	 * unchanged.
	 */
	public RalbetecSession(RalbetecUserLoginResult user) {
		this.user = user;
		username = user.username;
		userId = user.userId;
		accessToken = user.accessToken;
	}

	public RalbetecUserLoginResult getOnClanUser() {
		return user;
	}
}
