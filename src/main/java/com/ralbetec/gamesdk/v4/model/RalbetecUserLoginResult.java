/*
 * A login result with plain public fields, made Parcelable so it can travel in an Intent or a
 * Bundle. The private Parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, because a Parcel holds no field names. A mismatch would shift every later value
 * into the wrong field.
 */
package com.ralbetec.gamesdk.v4.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One signed-in account: what the login endpoints answer, and what the session keeps.
 */
public class RalbetecUserLoginResult implements Parcelable {
	public String username;
	public String userId;
	public String email;
	public boolean shouldUpdatePassword;
	public String accessToken;
	public String refreshToken;
	public String expireDate;
	public String login_type;

	public RalbetecUserLoginResult() {
	}

	private RalbetecUserLoginResult(Parcel in) {
		username = in.readString();
		userId = in.readString();
		email = in.readString();
		// The boolean travels as an int, and any value other than 1 reads back as false.
		shouldUpdatePassword = in.readInt() == 1;
		accessToken = in.readString();
		refreshToken = in.readString();
		expireDate = in.readString();
		login_type = in.readString();
	}

	@Override
	public int describeContents() {
		// Returns 0 because no file descriptors are written.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(username);
		out.writeString(userId);
		out.writeString(email);
		out.writeInt(shouldUpdatePassword ? 1 : 0);
		out.writeString(accessToken);
		out.writeString(refreshToken);
		out.writeString(expireDate);
		out.writeString(login_type);
	}

	/**
	 * Android's Parcelable unmarshalling looks this up as a public static field named CREATOR; it
	 * rebuilds an object through the private constructor.
	 */
	public static final Parcelable.Creator<RalbetecUserLoginResult> CREATOR = new Parcelable.Creator<RalbetecUserLoginResult>() {
		@Override
		public RalbetecUserLoginResult createFromParcel(Parcel in) {
			return new RalbetecUserLoginResult(in);
		}

		@Override
		public RalbetecUserLoginResult[] newArray(int size) {
			return new RalbetecUserLoginResult[size];
		}
	};
}
