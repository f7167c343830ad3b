/*
 * Holds a password login request: the login name and password plus a description of the phone it
 * comes from. The phone and terminal fields are plain Strings with no checks. The same phoneType
 * and six terminal fields also appear in LoginRequestDto.
 */
package com.priterix.qiyu.dto.json.req;

/**
 * Login request (password already hashed by CommonUtils.getPasswordMD5).
 */
public class AuthorizeReqDto
{
	private String loginName;
	/**
	 * Nothing here hashes; a raw password stored in this field would be sent unhashed.
	 */
	private String password;
	private String phoneType;
	private String terminalName;
	private String terminalType;
	private String terminalVer;
	/**
	 * Each terminal identifier is null until set, and nothing in this class fills them in.
	 */
	private String terminalUuid;
	private String terminalImei;
	private String terminalWifiMac;

	public String getLoginName() { return loginName; }
	public void setLoginName(String loginName) { this.loginName = loginName; }
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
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
