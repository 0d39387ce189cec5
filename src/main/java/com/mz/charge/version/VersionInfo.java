/*
 * Plain holder for a download address and an integer version number, filled through the setters
 * and read back through the getters.
 */
package com.mz.charge.version;

/**
 * 自定义一个VersionInfo,用于转化结果
 * 
 */
public class VersionInfo {
	// 服务器返回应用的下载地址
	private String appUrl;
	private int appVersion;

	public String getAppUrl() {
		return appUrl;
	}

	public void setAppUrl(String mAppUrl) {
		this.appUrl = mAppUrl;
	}

	public int getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(int mAppVersion) {
		this.appVersion = mAppVersion;
	}
}
