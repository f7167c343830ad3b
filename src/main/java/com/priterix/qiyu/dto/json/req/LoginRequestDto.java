/*
 * Holds a login request made with an outside account: its uid and access token, the account type,
 * a device code, and the phone and terminal fields that AuthorizeReqDto also sends. Unlike
 * AuthorizeReqDto, it carries no login name or password.
 */
package com.priterix.qiyu.dto.json.req;

/**
 * Third-party login request (type QQ, WEIXIN or WEIBO).
 */
public class LoginRequestDto
{
	/**
	 * The uid and the token are kept as given; neither is checked or trimmed here.
	 */
	private String uid;
	private String accessToken;
	private String type;
	/**
	 * deviceCode also appears in RegisterReqDto but not in AuthorizeReqDto.
	 */
	private String deviceCode;
	/**
	 * Each field is null until set, and the class has only the default constructor, so callers
	 * must fill every field through its setter.
	 */
	private String phoneType;
	private String terminalName;
	private String terminalType;
	private String terminalVer;
	private String terminalUuid;
	private String terminalImei;
	private String terminalWifiMac;

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getAccessToken() { return accessToken; }
	public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	public String getDeviceCode() { return deviceCode; }
	public void setDeviceCode(String deviceCode) { this.deviceCode = deviceCode; }
	public String getPhoneType() { return phoneType; }
	public void setPhoneType(String phoneType) { this.phoneType = phoneType; }
	public String getTerminalName() { return terminalName; }
	public void setTerminalName(String terminalName) { this.terminalName = terminalName; }
	public String getTerminalType() { return terminalType; }
	public void setTerminalType(String terminalType) { this.terminalType = terminalType; }
	public String getTerminalVer() { return terminalVer; }
	public void setTerminalVer(String terminalVer) { this.terminalVer = terminalVer; }
	public String getTerminalUuid() { return terminalUuid; }
	public void setTerminalUuid(String terminalUuid) { this.terminalUuid = terminalUuid; }
	public String getTerminalImei() { return terminalImei; }
	public void setTerminalImei(String terminalImei) { this.terminalImei = terminalImei; }
	public String getTerminalWifiMac() { return terminalWifiMac; }
	public void setTerminalWifiMac(String terminalWifiMac) { this.terminalWifiMac = terminalWifiMac; }
}
