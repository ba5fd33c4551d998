/*
 * Mutable bean describing the handset; SendLogin carries one as its mobileinfo field, and all six
 * values are Strings with no validation, left null until set.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 登录时上传的手机信息，序列化为 mobileinfo
 */
public class HandsetInfo {
	/**
	 * imei and mac can be filled from PhoneInfoUtil, which returns "" rather than null when a
	 * value cannot be read.
	 */
	private String imei;
	private String mac;
	private String model;
	private String os;
	private String ostype;
	private String ver;

	public String getImei() {
		return imei;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getOstype() {
		return ostype;
	}

	public void setOstype(String ostype) {
		this.ostype = ostype;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}
}
