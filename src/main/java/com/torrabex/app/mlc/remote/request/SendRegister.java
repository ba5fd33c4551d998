/*
 * Abstract base holding the fields shared by the phone and mail registration requests; it sets no
 * action itself, so each subclass constructor fixes it, and the subclasses add only their contact
 * fields. Device data is flat here, unlike SendLogin, which nests it in a HandsetInfo.
 */
package com.torrabex.app.mlc.remote.request;

/**
 * 注册请求的基类：设备信息、密码和企业信息；registerType 0 为普通注册
 */
public abstract class SendRegister extends Send {
	private String imei;
	private String mac;
	private String os;
	private String ver;
	private String model;
	/**
	 * registerType is an int and defaults to 0, so a request that never calls setRegisterType
	 * counts as an ordinary registration.
	 */
	private int registerType;
	private String password;
	/**
	 * type is a String kept apart from registerType; nothing here links their values.
	 */
	private String type;
	/**
	 * company, name, position and department are not checked in this class, so any left unset stay
	 * null.
	 */
	private String company;
	private String name;
	private String position;
	private String department;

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

	public String getOs() {
		return os;
	}

	public void setOs(String os) {
		this.os = os;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public int getRegisterType() {
		return registerType;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
}
