/*
 * Describes an available update. Version and changelog are readable through getters, and
 * installUrl through getUrl. Type and expiresTime can only be set here.
 */
package com.ralbetec.gamesdk.v4.model;

public class UpdateInfo {
	private String version;
	private String changeLog;
	private String type;
	private String installUrl;
	private String expiresTime;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getChangeLog() {
		return changeLog;
	}

	public void setChangeLog(String changeLog) {
		this.changeLog = changeLog;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setInstallUrl(String installUrl) {
		this.installUrl = installUrl;
	}

	public void setExpiresTime(String expiresTime) {
		this.expiresTime = expiresTime;
	}

	/**
	 * Returns installUrl, the address of the package to download.
	 */
	public String getUrl() {
		return installUrl;
	}
}
